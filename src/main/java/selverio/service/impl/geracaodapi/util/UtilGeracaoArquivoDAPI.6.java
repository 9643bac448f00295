package selverio.service.impl.geracaodapi.util;

import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoDapi;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilGeracaoArquivoDAPI {

    Integer mesReferencia;
    Integer anoReferencia;
    Integer diaInicialReferencia;
    Integer diaFinalReferencia;
    Double tLinha1 = 0.0;
    Double tLinha2 = 0.0;
    Double tLinha3 = 0.0;
    Double tLinha4 = 0.0;
    Double tLinha5 = 0.0;
    Double tLinha6 = 0.0;
    Double tLinha7 = 0.0;
    Double tLinha8 = 0.0;
    Double tLinha9 = 0.0;
    Double tLinha10 = 0.0;
    Double tLinha11 = 0.0;
    Double geral1 = 0.0;
    Double geral2 = 0.0;
    Double geral3 = 0.0;
    Double geral4 = 0.0;
    Double geral5 = 0.0;
    Double geral6 = 0.0;
    Double geral7 = 0.0;
    Double geral8 = 0.0;
    Double geral9 = 0.0;
    Double geral10 = 0.0;
    Double geral11 = 0.0;

    private void createBloco112(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "112", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco113(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "113", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco114(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "114", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco115(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "115", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco116(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "116", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco117(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "117", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco118(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "118", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createLinhaTotalizador(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(tLinha1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(tLinha2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(tLinha3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", formatarValor(tLinha4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(tLinha5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(tLinha6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", formatarValor(tLinha7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", formatarValor(tLinha8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(tLinha9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(tLinha10));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(tLinha11));
        linhas.add(l);
        
    }

    private void zerarTotalizador() {
        tLinha1 = 0.0;
        tLinha2 = 0.0;
        tLinha3 = 0.0;
        tLinha4 = 0.0;
        tLinha5 = 0.0;
        tLinha6 = 0.0;
        tLinha7 = 0.0;
        tLinha8 = 0.0;
        tLinha9 = 0.0;
        tLinha10 = 0.0;
        tLinha11 = 0.0;
    }

    private void totalizarGeral() {
        geral1 = geral1 + tLinha1;
        geral2 = geral2 + tLinha2;
        geral3 = geral3 + tLinha3;
        geral4 = geral4 + tLinha4;
        geral5 = geral5 + tLinha5;
        geral6 = geral6 + tLinha6;
        geral7 = geral7 + tLinha7;
        geral8 = geral8 + tLinha8;
        geral9 = geral9 + tLinha9;
        geral10 = geral10 + tLinha10;
        geral11 = geral11 + tLinha11;
    }

    private void createLinhaTotalizadorGeral(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(geral1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(geral2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(geral3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", formatarValor(geral4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(geral5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(geral6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", formatarValor(geral7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", formatarValor(geral8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(geral9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(geral10));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(geral11));
        linhas.add(l);
}

    private void createTotalizadorSaida(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(tLinha1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(tLinha2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(tLinha3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", formatarValor(tLinha4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(tLinha5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(tLinha6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", formatarValor(tLinha7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", formatarValor(tLinha8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(tLinha9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(tLinha10));
        linhas.add(l);        
    }

    private void createLinhaTotalizadorGeralSaida(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(geral1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(geral2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(geral3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", formatarValor(geral4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(geral5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(geral6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", formatarValor(geral7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", formatarValor(geral8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(geral9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(geral10));
        linhas.add(l);        
    }

    private void zerarCamposGeral() {
        geral1 = 0.0;
        geral2 = 0.0;
        geral3 = 0.0;
        geral4 = 0.0;
        geral5 = 0.0;
        geral6 = 0.0;
        geral7 = 0.0;
        geral8 = 0.0;
        geral9 = 0.0;
        geral10 = 0.0;
        geral11 = 0.0;
    }

    // Adds the value of l to an existing line with the same line and column identification
    private boolean existeLinhaTabela(LinhaTipo10 l, List<LinhaTipo10> linhasDapi) {
        for (LinhaTipo10 linhaTabela : linhasDapi) {
            if ((linhaTabela.getIdentificacaoColuna().equals(l.getIdentificacaoColuna()))
                    && (linhaTabela.getIdentificacaoLinha().equals(l.getIdentificacaoLinha()))) {
                Double valor = getValorString(l.getValorDeclarado().substring(0, 13), l.getValorDeclarado().substring(13, 15));
                valor += getValorString(linhaTabela.getValorDeclarado().substring(0, 13), linhaTabela.getValorDeclarado().substring(13, 15));
                linhaTabela.setValorDeclarado(formatarValor(valor));
                return true;
            }
        }
        return false;
    }

    private Double getValorString(String valorInteiro, String valorDecimal) {
        return new Double(valorInteiro + "." + valorDecimal);
    }

    private ApuracaoICMS getApuracaoICMS(Date dataInicial, Empresa empresa) {
        String hql = " from ApuracaoICMS apuracao "
                + " where  apuracao.anoMes = :dataInicial "
                + " and  apuracao.empresa = :empresa ";
        return (ApuracaoICMS) CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("dataInicial", dataInicial).setEntity("empresa", empresa).uniqueResult();
    }
}
