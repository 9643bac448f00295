/*
 * Prepares the process-wide digital certificate configuration used for electronic documents. Both
 * public entry points do work only while ConfiguracaoCertificadoSecurity reports it is
 * unconfigured: they build a parameter map from the stored configuration, install it, then ask the
 * installed configuration to check the certificate's validity. Building the map writes the PFX,
 * token config and JKS bytes to files relative to the working directory. It may also contact each
 * given server on port 443 to import its certificate before returning a keystore path.
 */
package selverio.utilities.impl.configuracaocertificado;

import configuracaocertificado.ConfiguracaoCertificadoException;
import configuracaocertificado.ConfiguracaoCertificadoSecurity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import selverio.model.vo.ConfiguracaoCertificado;
import selverio.model.vo.ConfiguracaoCertificadoItem;
import selverio.utilities.CoreUtilityFactory;

import org.apache.log4j.Logger;

import util.CertificateImport;

public class UtilityConfiguracaoCertificado {

	private static Logger logger = Logger.getLogger(UtilityConfiguracaoCertificado.class);

	/**
	 * Single-server form: wraps the host in a one-element list and follows the same path as the
	 * list overload.
	 */
	public void configuraCertificadoDocEletronicos(ConfiguracaoCertificado config, String servidor) throws ConfiguracaoCertificadoException {

		// Once configured, later calls return at once, so a changed config has no effect through
		// these methods.
		if (!ConfiguracaoCertificadoSecurity.isConfigured()) {
			ConfiguracaoCertificadoSecurity.setCertificateSecurity(getParameters(config, Arrays.asList(servidor)));
			ConfiguracaoCertificadoSecurity.getConfiguracaoCertificado().checarValidadeCertificado();
		}
	}
	
	public void configuraCertificadoDocEletronicos(ConfiguracaoCertificado config, List<String> servidor) throws ConfiguracaoCertificadoException {

		if (!ConfiguracaoCertificadoSecurity.isConfigured()) {
			ConfiguracaoCertificadoSecurity.setCertificateSecurity(getParameters(config, servidor));
			ConfiguracaoCertificadoSecurity.getConfiguracaoCertificado().checarValidadeCertificado();
		}
	}

	/**
	 * Assembles the raw map read by ConfiguracaoCertificadoSecurity. Type 0 gives PKCS12 and
	 * tipoCertificado 0, type 1 gives PKCS11 and 1, and any other accepted type gives PKCS11 and
	 * 2. A null type or 5 is rejected before any file is written. File I/O failures are logged and
	 * rethrown as ConfiguracaoCertificadoException.
	 */
	private HashMap getParameters(ConfiguracaoCertificado config, List<String> servidor) throws ConfiguracaoCertificadoException {
		try {
			HashMap parametros = new HashMap();

			Short opcao = config.getTipoCertificado();

			if (opcao == null || opcao == 5)
				throw new ConfiguracaoCertificadoException("Primeiro, configure o certificado digital.");

			String pathFile = null;
			if (config.getArquivoPFX() != null) {
				pathFile = getPathFile(config.getArquivoPFX(), "certificado.pfx");
			}

			String senha = config.getSenha();

			String pathFileCFGToken = null;
			if (config.getArquivoCFGToken() != null) {
				pathFileCFGToken = getPathFile(config.getArquivoCFGToken(), "token.cfg");
			}

			parametros.put("formatoCertificado", opcao == 0 ? "PKCS12" : "PKCS11");
			parametros.put("pathFileCfgToken", pathFileCFGToken);

			// Chain option 1 imports certificates from the servers. Otherwise a stored JKS is
			// written locally if present. When neither applies, no pathFileKeystore key is put at
			// all.
			if(config.getTipoConfCadeiaCertificados()==1){
				parametros.put("pathFileKeystore", getPathFileKeystoreCertificates(servidor));
				System.out.println("Certificado importado");
			}else if(config.getArquivoJKS()!=null){
				parametros.put("pathFileKeystore", getLocalPathFileKeystoreCertificates(config));
				System.out.println("Uso de certificado padrão");
			}
			
			parametros.put("senhaCertificado", senha);
			parametros.put("codigo.configuracao", config.getIdentificador());
			parametros.put("pathFileCFX", pathFile);

			if (opcao == 0) {
				parametros.put("tipoCertificado", 0);
			} else if (opcao == 1) {
				parametros.put("tipoCertificado", 1);
			} else {
				parametros.put("tipoCertificado", 2);
			}

			HashMap props = new HashMap();
			// Connection properties are flattened to a name-to-value map, so a repeated property
			// name keeps the last item's value.
			for (ConfiguracaoCertificadoItem item : config.getItensConfCertificado()) {
				props.put(item.getPropCertificadoConexao().getPropriedade(), item.getPropCertificadoConexao().getValorPropriedade());
			}
			parametros.put("propriedades.certificado", props);

			return parametros;
		} catch (FileNotFoundException ex) {
			logger.error(ex.getClass(), ex);
			throw new ConfiguracaoCertificadoException("Erro ao criar arquivo temporário.\n" + ex.getMessage());
		} catch (IOException ex) {
			logger.error(ex.getClass(), ex);
			throw new ConfiguracaoCertificadoException("Erro ao criar arquivo temporário.\n" + ex.getMessage());
		}
	}

	/**
	 * Tries each host on port 443 in list order. An unknown host is only logged and skipped, while
	 * any other failure aborts with the SEFAZ communication error. The returned keystore name is
	 * relative, so it resolves against the working directory.
	 */
	private String getPathFileKeystoreCertificates(List<String> servidor) throws ConfiguracaoCertificadoException {
		try {
			for(String serv : servidor){
				try{
					CertificateImport.importCerticateFromServer(serv, 443);
				}catch(UnknownHostException ex){
					logger.error(ex.getClass(), ex);
				}
			}
			return "touchcompkeystore.jks";
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			throw new ConfiguracaoCertificadoException("Erro ao comunicar com o servidor da sefaz e verificar cadeia de certificados.");
		}
	}

	/**
	 * Writes the bytes to nomeArquivo under user.dir, replacing any existing file of that name,
	 * and returns the file's absolute path.
	 */
	private String getPathFile(byte[] arquivoPFX, String nomeArquivo) throws FileNotFoundException, IOException {
		String dir = System.getProperty("user.dir");
		dir += "/";
		File f = new File(dir + nomeArquivo);
		FileOutputStream out = new FileOutputStream(f);
		out.write(arquivoPFX);
		out.flush();
		out.close();
		return f.getAbsolutePath();
	}

	/**
	 * Writes the stored JKS bytes, through the shared file utility, to the same fixed file name
	 * the server-import path returns.
	 */
	private Object getLocalPathFileKeystoreCertificates(ConfiguracaoCertificado c) throws IOException {
		File temp =  new File("touchcompkeystore.jks");
		CoreUtilityFactory.getUtilityFile().writeBytesOnFile(temp, c.getArquivoJKS());
		return temp.getAbsolutePath();
	}

}
