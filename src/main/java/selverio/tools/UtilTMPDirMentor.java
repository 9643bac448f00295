/*
 * Points the JVM's temporary directory at a tmpdir folder under the working directory, and can
 * delete that folder's entries.
 */
package selverio.tools;

import java.io.File;

public class UtilTMPDirMentor {

	private final String DIR_NAME = "tmpdir";
	
	public UtilTMPDirMentor(){
		
	}
	
	public void especificarDiretorioTMP(){
		File dir = new File(System.getProperty("user.dir")+File.separator+DIR_NAME);
		dir.mkdirs();
		// The properties change only when the folder is writable; otherwise the existing temp
		// directory stays in use.
		if(dir.canWrite()){
			System.setProperty("java.tmp.dir",dir.getAbsolutePath());
			System.setProperty("java.io.tmpdir",dir.getAbsolutePath());
		}
	}

	public void limparArquivosDirTMP() {
		File dir = new File(System.getProperty("user.dir")+File.separator+DIR_NAME);
		File[] arquivos = dir.listFiles();
		// listFiles devolve null quando o diretorio nao existe
		if(arquivos==null){
			return;
		}
		for(File faux:arquivos){
			faux.delete();
			faux.deleteOnExit();
		}
	}
	
}
