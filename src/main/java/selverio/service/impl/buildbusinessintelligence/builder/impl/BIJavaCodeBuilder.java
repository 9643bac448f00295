/*
 * Runs a BI whose logic is a compiled class kept with the definition. The class bytes are written
 * to a temp folder, loaded through a new class loader, instantiated, checked against BaseBICode
 * and asked for the data. The returned result then gets the parameters and definition attached,
 * and every checked failure is rethrown as ExceptionGeracaoBI.
 */
package selverio.service.impl.buildbusinessintelligence.builder.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionGeracaoBI;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.service.impl.buildbusinessintelligence.bicode.BaseBICode;
import selverio.service.impl.buildbusinessintelligence.bicode.BaseBIParams;
import selverio.service.impl.buildbusinessintelligence.builder.BIBaseBuilder;
import selverio.service.impl.buildbusinessintelligence.model.DataParams;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;
import selverio.utilities.CoreUtilityFactory;

import org.apache.commons.io.IOUtils;

public class BIJavaCodeBuilder implements BIBaseBuilder {
	
	public DataResult buildBI(BusinessIntelligence bu, DataParams dadosAdicionais) throws ExceptionGeracaoBI {
		try {
			BaseBIParams params = new BaseBIParams(CoreBdUtil.getInstance().getSession(), dadosAdicionais, bu);

			// Writes the stored bytecode to a temp dir and loads it from there
			File outDir = new File(CoreUtilityFactory.getUtilityFile().getFileTMPDir() + File.separator + "compiled-class-bi");
			outDir.mkdirs();
			// getClassPackage is used as the fully qualified class name: dots become folder
			// separators, so a.b.Rel lands at compiled-class-bi/a/b/Rel.class, where the class
			// loader will look for it; an existing file is overwritten.
			File compiled = new File(outDir.getAbsolutePath() + File.separator + bu.getBusinessJavaClassCode().getClassPackage().replace('.', File.separatorChar) + ".class");
			compiled.getParentFile().mkdirs();
			IOUtils.write(bu.getBusinessJavaClassCode().getByteCodeClass(), new FileOutputStream(compiled));
			
			URL classUrl;
			classUrl = outDir.toURL();
			URL[] classUrls = { classUrl };
			// With the application loader as parent, the loaded class can resolve BaseBICode and
			// the other application types.
			ClassLoader classLoader = new URLClassLoader(classUrls, getClass().getClassLoader());
			
			Class c = classLoader.loadClass(bu.getBusinessJavaClassCode().getClassPackage());

			// newInstance needs an accessible no-argument constructor; otherwise
			// InstantiationException or IllegalAccessException is thrown and wrapped below.
			Object test = c.newInstance();
			if (!(test instanceof BaseBICode)) {
				throw new ExceptionGeracaoBI("Classe implementada invalida");
			}
			
			BaseBICode b = (BaseBICode) test;
			DataResult d = b.processData(params);
			// Any parameters or definition the loaded code set on its result are replaced by the
			// ones this builder ran with.
			d.setParameters(dadosAdicionais);
			d.setBusinessIntelligence(bu);

			return d;
		} catch (FileNotFoundException ex) {
			throw new ExceptionGeracaoBI(ex);
		} catch (IOException ex) {
			throw new ExceptionGeracaoBI(ex);
		} catch (ClassNotFoundException ex) {
			throw new ExceptionGeracaoBI(ex);
		} catch (InstantiationException ex) {
			throw new ExceptionGeracaoBI(ex);
		} catch (IllegalAccessException ex) {
			throw new ExceptionGeracaoBI(ex);			
		} catch (ExceptionService ex) {
			throw new ExceptionGeracaoBI(ex);			
		}
	}
	
}
