/*
 * Entry point for exporting entities to XML and importing them back: each method creates a fresh
 * AuxGenerateFile or AuxImportFile and delegates, so no state is kept between calls. The version
 * argument on export is written as system_version; on import it is passed along to the reader.
 */
package selverio.utilities.impl.importexportentityxml;

import java.io.File;
import java.io.InputStream;

import selverio.exceptions.ExceptionService;

public class UtilityExportImportEntityXML {
	
	/**
	 * Written as the version attribute of every export, and an import accepts only a file whose
	 * version equals it exactly, so changing it makes files written with the old value unreadable.
	 */
	static final int FILE_VERSION = 1;
	
	public File entityToFile(File file, Object entity, String ext, Long version) throws ExceptionService{
		return new AuxGenerateFile().entityToFile(file,entity,ext, version);
	}
	
	public byte[] entityToByte(Object entity, Long version) throws ExceptionService{
		return new AuxGenerateFile().entityToByte(entity, version);
	}
	
	public Object fileToEntity(File file, Long version, boolean showExceptionFieldNotFound) throws ExceptionService{
		return new AuxImportFile().fileToEntity(file, version, showExceptionFieldNotFound);
	}

	public Object fileToEntity(String xml, Long version, boolean showExceptionFieldNotFound) throws ExceptionService{
		return new AuxImportFile().fileToEntity(xml, version, showExceptionFieldNotFound);
	}

	public Object fileToEntity(InputStream file, Long version, boolean showExceptionFieldNotFound) throws ExceptionService{
		return new AuxImportFile().fileToEntity(file, version, showExceptionFieldNotFound);
	}
	
	public Object byteToEntity(byte[] data, Long version, boolean showExceptionFieldNotFound) throws ExceptionService{
		return new AuxImportFile().byteToEntity(data, version, showExceptionFieldNotFound);
	}
}
