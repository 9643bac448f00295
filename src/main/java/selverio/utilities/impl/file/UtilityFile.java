/*
 * Groups file helpers on top of CoreUtility: writing text or bytes to a path, reading text back,
 * and resolving the user and temporary directories. It also builds file names with an extension
 * and renames files. Most helpers build File objects from path strings joined with File.separator.
 */
package selverio.utilities.impl.file;

import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import selverio.exceptions.ExceptionFileManipulation;
import selverio.utilities.CoreUtility;

import org.apache.commons.io.IOUtils;

public class UtilityFile extends CoreUtility {

    public void writeStringInFile(String dirOutLoteNFeEnviados, StringBuffer st) throws ExceptionFileManipulation {
        // Delegates to the String overload and discards the returned File.
        writeStringInFile(dirOutLoteNFeEnviados, st.toString());
    }

    /**
     * Overwrites the file with st and returns it. Only the immediate parent directory is created,
     * through mkdir, so a deeper missing path makes the writer fail. A path with no parent
     * component throws too. Any exception is wrapped in ExceptionFileManipulation.
     */
    public File writeStringInFile(String dirOutLoteNFeEnviados, String st) throws ExceptionFileManipulation {
        PrintWriter pt = null;
        try {
            File f = new File(dirOutLoteNFeEnviados);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdir();
            }
            if(!f.exists()){
                f.createNewFile();
            }
            pt = new PrintWriter(f);
            pt.write(st);
            pt.flush();
            pt.close();
            return f;
        } catch (Exception ex) {
            throw new ExceptionFileManipulation("Erro ao gravar arquivos", ex);
        } finally {
            // Closes the writer again on the error path. A second close after a successful write
            // has no effect.
            if (pt != null) {
                pt.close();
            }
        }
    }

    //////////////////////////////////////////////lê o conteudo do arquivo////////////////////////////////////////////////////
    public String getConteudoArquivo(String path) {
        // Every line read gets "\n" appended, so a non-empty result always ends with a newline and
        // CRLF endings come back as "\n". An empty file gives "".
        String result = "";
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            String str;
            while ((str = in.readLine()) != null) {
                result += str + "\n";
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The original IOException is printed but not kept as the cause of the thrown
            // exception.
            throw new RuntimeException("Erro ao ler o arquivo.");
        }
        return result;
    }

    public String getUserDir() {
        return System.getProperty("user.dir");
    }

    public File getUserDirFile() {
        return new File(getUserDir());
    }

    public String getTMPDir() {
        return System.getProperty("java.io.tmpdir");
    }

    public File getFileTMPDir() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Only builds the path and does not create the file. extensao is appended as given, so the
     * caller supplies the dot, for example ".pdf".
     */
    public File crateTempFile(String nomeArquivo, String extensao) {
        String dir = System.getProperty("java.io.tmpdir");
        File f = new File(dir + File.separator + nomeArquivo + extensao);
        return f;
    }

    public byte[] getBytesFromFile(File temp) throws IOException {
        // The input stream is closed once the bytes are read.
        FileInputStream finp = new FileInputStream(temp);
        try {
            // IOUtils.toByteArray reads the stream to its end.
            return IOUtils.toByteArray(finp);
        } finally {
            finp.close();
        }
    }

    /**
     * Replaces any existing content of temp with the given bytes.
     */
    public void writeBytesOnFile(File temp, byte[] arquivoKeystore) throws FileNotFoundException, IOException {
        FileOutputStream fout = new FileOutputStream(temp);
        fout.write(arquivoKeystore);
        fout.flush();
        fout.close();
    }

    /**
     * The name is passed through ToolString.refina first, and only then is the extension checked.
     * "nota" with "xml" gives "nota.xml". A name already ending in the extension text is returned
     * unchanged, even without a dot, as in "notaxml".
     */
    public String getFileName(String nomeArquivo, String ext) {
        nomeArquivo = ToolString.refina(nomeArquivo);
        if (nomeArquivo.endsWith(ext)) {
            return nomeArquivo;
        }
        return nomeArquivo + "." + ext;
    }

    /**
     * Unlike the String overload, the name is not refined. The new File keeps the original parent
     * directory.
     */
    public File getFileName(File arquivo, String ext) {
        String nomeArquivo = arquivo.getName();

        if (nomeArquivo.endsWith(ext)) {
            return arquivo;
        }
        return new File(arquivo.getParentFile().getAbsolutePath() + File.separator + nomeArquivo + "." + ext);
    }
    
    /**
     * Renames within the same directory. With keepExtension, "relatorio.pdf" renamed to "novo"
     * becomes "novo.pdf". The index > 0 test means a name that only starts with a dot, such as
     * ".cfg", keeps no extension. If renameTo fails, the original File is returned, so callers
     * must compare the result to know whether the rename happened.
     */
    public File renameFileName(File ger, String nomeArquivo, boolean keepExtension) {
        String aux = nomeArquivo;
        if (keepExtension){
            int index = ger.getName().lastIndexOf(".");
            if (index > 0){
                aux = nomeArquivo + ger.getName().substring(index);
            }
        }
        File out = new File(ger.getParentFile().getAbsolutePath() + File.separator + aux);
        boolean res = ger.renameTo(out );
        if (res){
            return out;
        }
        return ger;
    }
}
