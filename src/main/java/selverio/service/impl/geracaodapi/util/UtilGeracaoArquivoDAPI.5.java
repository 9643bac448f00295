package selverio.service.impl.geracaodapi.util;

import selverio.model.vo.GeracaoDapi;
import java.io.PrintWriter;

import selverio.database.mentor.CoreBdUtil;

public class UtilGeracaoArquivoDAPI {

    Integer mesReferencia;
    Integer anoReferencia;
    Integer diaInicialReferencia;
    Integer diaFinalReferencia;

    Double campo100 = 0.0;
    Double campo93 = 0.0;
    Double campo94 = 0.0;
    Double campo95 = 0.0;
    Double campo91 = 0.0;

    private void createBloco73(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "073", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco74(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "074", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco75(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "075", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco76(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "076", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco77(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "077", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco78(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "078", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco79(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "079", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco80(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "080", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco81(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "081", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco82(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "082", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco83(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "083", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco84(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "084", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco85(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "085", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco86(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "086", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco87(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "087", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco88(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "088", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco89(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "089", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco90(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "090", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco91(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "091", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco92(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        Double campo92 = campo91 - (campo93 + campo94 + campo95);
        if (campo92 <= 0.0) {
            campo92 = 0.0;
        }
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "092", "00", formatarValor(campo92));
        escreverLinha(linha, writer);
    }

    private void createBloco93(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "093", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco94(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "094", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco95(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "095", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco96(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "096", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco97(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "097", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco98(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "098", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco99(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "099", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco100(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " select coalesce(sum(i.vrDifAliquota),0)  from ItemNotaLivroFiscal i  where  i.itemNotaTerceiros.notaFiscalTerceiros.dataEntrada between "
            + ":dataInicial and :dataFinal ";

        Double retorno = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
            .setDate("dataInicial", vo.getDataInicial())
            .setDate("dataFinal", vo.getDataFinal())
            .uniqueResult();
        campo100 = retorno;
        if (campo100 == null) {
            campo100 = 0.0;
        }
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "100", "00", formatarValor(retorno));
        escreverLinha(linha, writer);
    }

    private void createBloco101(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "101", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco102(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "102", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco103(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "103", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco104(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "104", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco105(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "105", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco106(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "106", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco107(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "107", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco108(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "108", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco109(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "109", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco110(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "110", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco111(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "111", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }
}
