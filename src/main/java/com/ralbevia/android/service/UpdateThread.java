/*
 * Thread whose only work is calling startDownload on the service.
 */
package com.ralbevia.android.service;

class UpdateThread extends Thread {
	
	final AutoUpdateService service;
	
	UpdateThread(AutoUpdateService service) {
		this.service = service;	
	}
	
	@Override
	public void run() {
		service.startDownload();
	}
}
