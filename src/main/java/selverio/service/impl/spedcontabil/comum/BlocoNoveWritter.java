package selverio.service.impl.spedcontabil.comum;

import java.io.PrintWriter;
import java.util.Map;

public class BlocoNoveWritter {
    
    public void createRegister9001(int dadosInformados, PrintWriter wr) {
        wr.append("|9001");
	wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    // uma linha por registro com pelo menos uma ocorrencia
    public void createRegister9900(PrintWriter wr, SpedContabilContador contador){
        for(Map.Entry<String, Long> entry  : contador.getContadores().entrySet()){
            Long value = entry.getValue();
            if(value > 0){
                wr.append("|9900");
                wr.append("|" + entry.getKey());  //info do registro
                wr.append("|" + value);          //info da quantidade de registro
                wr.append("|");
                wr.append("\r\n");
            }
         }
    }

    /**
     * The count passed must include this 9990 line itself.
     */
    public void createRegister9990(long qtdLinhasBloco9, PrintWriter wr){
        wr.append("|9990");
        wr.append("|" + qtdLinhasBloco9);
        wr.append("|");
        wr.append("\r\n");
    }

    //valor passado deve considerar o header e o footer alem do layout
    public void createRegister9999(long totalLinhasArquivo, PrintWriter wr){
        wr.append("|9999");
        wr.append("|" + totalLinhasArquivo);
        wr.append("|");
        wr.append("\r\n");
    }
}
