package selverio.service.impl.geracaodapi.util;
import selverio.model.vo.GeracaoDapi;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtilGeracaoArquivoDAPI {

    Integer mesReferencia, anoReferencia, diaInicialReferencia, diaFinalReferencia;
    Double tLinha1 = 0.0;
    Double tLinha3 = 0.0;

    private List<LinhaTipo10> separarValoresEntradaInterEstadual(List hash, GeracaoDapi vo) {
        List<LinhaTipo10> linhasDapi = new ArrayList<LinhaTipo10>();

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        Double linha26Coluna3 = 0.0;
        Double linha26Coluna1 = 0.0;
        Double linha27Coluna3 = 0.0;
        Double linha27Coluna1 = 0.0;
        Double linha28Coluna3 = 0.0;
        Double linha28Coluna1 = 0.0;
        Double linha29Coluna3 = 0.0;
        Double linha29Coluna1 = 0.0;
        Double linha30Coluna3 = 0.0;
        Double linha30Coluna1 = 0.0;
        Double linha31Coluna3 = 0.0;
        Double linha31Coluna1 = 0.0;
        Double linha32Coluna3 = 0.0;
        Double linha32Coluna1 = 0.0;
        Double linha33Coluna3 = 0.0;
        Double linha33Coluna1 = 0.0;
        Double linha34Coluna3 = 0.0;
        Double linha34Coluna1 = 0.0;
        LinhaTipo10 linha = null;

        for (Object obj : hash) {
            HashMap h = (HashMap) obj;

            String linhaDap     =   (String)h.get("LINHA_DAPI");
            String cst          =   (String)h.get("CST");
            Double valorIcms    =   (Double)h.get("VALOR_ICMS");
            Double valorContabil =  (Double)h.get("VALOR_CONTABIL");
            Double baseCalculo  =   (Double)h.get("BASE_CALCULO");



            if (linhaDap.equals("026")) {
                createLinhaEntradaEstadualLinha26(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha26Coluna1 = linha26Coluna1 + valorContabil;
                    linha26Coluna3 = linha26Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("027")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha27Coluna1 = linha27Coluna1 + valorContabil;
                    linha27Coluna3 = linha27Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("028")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha28Coluna1 = linha28Coluna1 + valorContabil;
                    linha28Coluna3 = linha28Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("029")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha29Coluna1 = linha29Coluna1 + valorContabil;
                    linha29Coluna3 = linha29Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("030")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha30Coluna1 = linha30Coluna1 + valorContabil;
                    linha30Coluna3 = linha30Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("031")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha31Coluna1 = linha31Coluna1 + valorContabil;
                    linha31Coluna3 = linha31Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("032")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha32Coluna1 = linha32Coluna1 + valorContabil;
                    linha32Coluna3 = linha32Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("033")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha33Coluna1 = linha33Coluna1 + valorContabil;
                    linha33Coluna3 = linha33Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("034")) {
                createLinhaEntradaEstadual34(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha34Coluna1 = linha34Coluna1 + valorContabil;
                    linha34Coluna3 = linha34Coluna3 + valorIcms;
                }
            }
        }

        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "026", "01", formatarValor(linha26Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "026", "03", formatarValor(linha26Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "027", "01", formatarValor(linha27Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "027", "03", formatarValor(linha27Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "028", "01", formatarValor(linha28Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "028", "03", formatarValor(linha28Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "029", "01", formatarValor(linha29Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "029", "03", formatarValor(linha29Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "030", "01", formatarValor(linha30Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "030", "03", formatarValor(linha30Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "031", "01", formatarValor(linha31Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "031", "03", formatarValor(linha31Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "032", "01", formatarValor(linha32Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "032", "03", formatarValor(linha32Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "033", "01", formatarValor(linha33Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "033", "03", formatarValor(linha33Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "034", "01", formatarValor(linha34Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "034", "03", formatarValor(linha34Coluna3));
        linhasDapi.add(linha);

        return linhasDapi;
    }

    private List<LinhaTipo10> separarValoresEntradaExterior(List hash, GeracaoDapi vo) {
        List<LinhaTipo10> linhasDapi = new ArrayList<LinhaTipo10>();

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        Double linha36Coluna3 = 0.0;
        Double linha36Coluna1 = 0.0;
        Double linha37Coluna3 = 0.0;
        Double linha37Coluna1 = 0.0;
        Double linha38Coluna3 = 0.0;
        Double linha38Coluna1 = 0.0;
        Double linha39Coluna3 = 0.0;
        Double linha39Coluna1 = 0.0;
        Double linha40Coluna3 = 0.0;
        Double linha40Coluna1 = 0.0;
        Double linha41Coluna3 = 0.0;
        Double linha41Coluna1 = 0.0;
        LinhaTipo10 linha = null;


        for (Object obj : hash) {
            HashMap h = (HashMap) obj;

            String linhaDap     = (String)h.get("LINHA_DAPI");
            String cst          =   (String)h.get("CST");
            Double valorIcms    = (Double)h.get("VALOR_ICMS");
            Double valorContabil =  (Double)h.get("VALOR_CONTABIL");
            Double baseCalculo  =   (Double)h.get("BASE_CALCULO");

            if (linhaDap.equals("036")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha36Coluna1 = linha36Coluna1 + valorContabil;
                    linha36Coluna3 = linha36Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("037")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha37Coluna1 = linha37Coluna1 + valorContabil;
                    linha37Coluna3 = linha37Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("038")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha38Coluna1 = linha38Coluna1 + valorContabil;
                    linha38Coluna3 = linha38Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("039")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha39Coluna1 = linha39Coluna1 + valorContabil;
                    linha39Coluna3 = linha39Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("040")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha40Coluna1 = linha40Coluna1 + valorContabil;
                    linha40Coluna3 = linha40Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("041")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha41Coluna1 = linha41Coluna1 + valorContabil;
                    linha41Coluna3 = linha41Coluna3 + valorIcms;
                }
            }

        }

        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "036", "01", formatarValor(linha36Coluna1));
        tLinha1 = tLinha1 + linha36Coluna1;

        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "036", "03", formatarValor(linha36Coluna3));
        tLinha3 = tLinha3 + linha36Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "037", "01", formatarValor(linha37Coluna1));
        tLinha1 = tLinha1 + linha37Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "037", "03", formatarValor(linha37Coluna3));
        tLinha3 = tLinha3 + linha37Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "038", "01", formatarValor(linha38Coluna1));
        tLinha1 = tLinha1 + linha38Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "038", "03", formatarValor(linha38Coluna3));
        tLinha3 = tLinha3 + linha38Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "039", "01", formatarValor(linha39Coluna1));
        tLinha1 = tLinha1 + linha39Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "039", "03", formatarValor(linha39Coluna3));
        tLinha3 = tLinha3 + linha39Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "040", "01", formatarValor(linha40Coluna1));
        tLinha1 = tLinha1 + linha40Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "040", "03", formatarValor(linha40Coluna3));
        tLinha3 = tLinha3 + linha40Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "041", "01", formatarValor(linha41Coluna1));
        tLinha1 = tLinha1 + linha41Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "041", "03", formatarValor(linha41Coluna3));
        tLinha3 = tLinha3 + linha41Coluna3;
        
        linhasDapi.add(linha);

        return linhasDapi;
    }

    private void createBloco66(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);


        String hql = " ";

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "066", "00", formatarValor(0.0));

        escreverLinha(l, p);
    }

    private void escreverLinha(LinhaTipo10 linha10, PrintWriter p) {
        p.append("10");
        p.append(linha10.getInscricaoEstadualContribuinte());
        p.append(linha10.getAnoReferencia());
        p.append(linha10.getMesReferencia());
        p.append(linha10.getDiaFinalReferencia());
        p.append(linha10.getDiaInicialReferencia());
        p.append(linha10.getIdentificacaoLinha());
        p.append(linha10.getIdentificacaoColuna());
        p.append(linha10.getValorDeclarado());
        p.append(getFinalLine());
    }

    private void createBloco67(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        String hql = " ";

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "067", "00", formatarValor(0.0));

        escreverLinha(l, p);
    }

    private void createBloco68(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        String hql = " ";

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "068", "00", formatarValor(0.0));

        escreverLinha(l, p);
    }

    private void createBloco69(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);


        String hql = " ";

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "069", "00", formatarValor(0.0));

        escreverLinha(l, p);
    }

    private void createBloco70(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "070", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco71(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);


        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "071", "00", formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco72(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "072", "00", formatarValor(valor));
        escreverLinha(l, p);
    }
}
