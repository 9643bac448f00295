package selverio.service.impl.spedfiscal.versao018;

import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg450;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {

        // Each call creates a new temporary file with its own unique name, so repeated generations
        // do not overwrite one another.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;
        // The three C100 sources are loaded only when the C100 option is 1; otherwise they stay
        // null, and every later use must tolerate that.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }

        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);

        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);


        // The block is marked as having data if any one of the five sources has at least one
        // record; a null source, a null list and an empty list all count as no data.
        boolean comDados = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());



        // C001 must be written before any other C record and C990 last, whether or not the block
        // has data, so the block opening and closing always appear in the file.
        writerC001(p, comDados);

        if (comDados) {
            // C100 blocks are only loaded when enabled; C300/C500 data alone must not fail here
            if (notasProprias != null) {
                // Observation ids are collected into a set, so an id referenced by several notes
                // is kept once.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            // Unlike the C100 sources, notasTercC500 is dereferenced here without a null check, so
            // this step relies on getBlocoC500NotasTerceiros returning a non-null block whenever
            // comDados is true.
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));

            // C100, C300 and C500 are written in this order, so the records of the block come out
            // grouped by register type in ascending code order.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);

        }


        // C990 is written even when the block has no data, so that the block is always closed.
        writterC990(p);
        p.flush();
        // Closing the writer here finishes the temporary file; the caller receives only the File
        // and must read it again.
        p.close();
        return f;
    }

    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            for (RegC195 regC195 : reg.getRegC195()) {
                if (regC195.getIdObservacao() != null) {
                    dados.add(regC195.getIdObservacao());
                }
            }
        }
        return dados;
    }

    private List getObsConhecimentosD197(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            for (RegD190 regD190 : reg.getLivrosFiscais()) {
                for (RegD195 regD195 : regD190.getRegD195()) {
                    if (regD195.getIdObservacao() != null) {
                        dados.add(regD195.getIdObservacao());
                    }
                }
            }
        }
        return dados;
    }

    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    private void writterRegC300(PrintWriter p, RegC300 r) {
        // Every record starts with the separator and ends with a separator followed by CRLF, so a
        // record with n fields holds n+1 separators; for example "|C310|123|" followed by CRLF.
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        // An empty field sits between the series and the initial document number.
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        p.append(separator);
        p.append(separator + endOfRegister);
        // Each written record is counted under its register code, so the count stays in step with
        // the lines actually appended.
        cont.soma1("C300");
        // C310 children are optional, but the C320 list is iterated directly and must not be null.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }
        writterRegC320(p, r.getRegistrosC320());
    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("C320");
            // C321 items are written directly under their own C320, so each item follows its
            // parent record in the file.
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            p.append(separator + "C321");
            // The product code is converted with toString, so a null code fails here instead of
            // producing an empty field.
            p.append(separator + r.getCodProduto().toString());
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + r.getUnidMedida());
            p.append(separator + form.formatNumber(r.getValorItem(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        // The operation indicator and issuer indicator are fixed at 0 and 1 for every C500 written
        // here.
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is converted with Long.valueOf, so it must be numeric text or a
        // number; a null or non-numeric value throws.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator);
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        // The document value is written twice: once as the total document value and again as the
        // value of the items.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // Two monetary fields are always written as 0.00.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // Each observation id is registered only once; hashObservacoes removes duplicates and
            // observacoes keeps the order of first appearance.
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Pipe characters are removed from the description so that the text cannot split
                // the record into extra fields.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());
        } else {
            p.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());
        } else {
            p.append(separator);
        }
        if (r.getChave() != null) {
            p.append(separator + r.getChave());
        } else {
            p.append(separator);
        }
        // The emission purpose is written only for model 66; for any other model the field is left
        // empty even if a value is present.
        if (r.getFinalidadeEmissao() != null && r.getCodModDocFiscal().equals("66")) {
            p.append(separator + r.getFinalidadeEmissao().toString());
        } else {
            p.append(separator);
        }
        // The runs of bare separators write the trailing optional fields as empty, keeping the
        // field count of the record fixed.
        p.append(separator);
        p.append(separator);
        p.append(separator);
        if (r.getContaContabil() != null) {
            p.append(separator + r.getContaContabil());
        } else {
            p.append(separator);
        }
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C500");
        writterRegC590(p, r.getRegC590());
    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // Two C590 monetary fields are always written as 0.00.
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // 0 = block has data, 1 = block without data
        int dadosInf = (dadosInformados) ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Empty or null lists write nothing, so no C111 lines are produced for a note without
     * processes.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 == null || regC111.isEmpty()) {
            return;
        }
        for (Object o : regC111) {
            RegC111 r = (RegC111) o;
            p.append(separator + "C111");
            p.append(separator + form.formatString(r.getNumeroProcesso(), 60));
            // The empty-string prefix forces string concatenation; without it, the char separator
            // would be added to the value numerically instead of being joined as text.
            p.append("" + separator + r.getCodOrigem());
            p.append(separator + endOfRegister);
            cont.soma1("C111");
        }
    }

    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 == null || regC112.isEmpty()) {
            return;
        }
        for (Object o : regC112) {
            RegC112 ob = (RegC112) o;
            p.append(separator + "C112");
            p.append("" + separator + ob.getCodigoProc());
            p.append(separator + ob.getUf());
            p.append(separator + form.formatString(ob.getNrDocArrecadacao()));
            p.append(separator + form.formatString(ob.getCodAutenticacao()));
            p.append(separator + form.formatNumber(ob.getValorDoc(), 2));
            p.append(separator + form.formatDate(ob.getDataVencimento()));
            p.append(separator + form.formatDate(ob.getDataPagamento()));
            p.append(separator + endOfRegister);
            cont.soma1("C112");
        }
    }

    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 == null || regC114.isEmpty()) {
            return;
        }
        for (Object o : regC114) {
            RegC114 ob = (RegC114) o;
            p.append(separator + "C114");
            p.append(separator + ob.getCodModeloDocFiscal());
            p.append(separator + ob.getNrSerieFabECF());
            p.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
            // The cash register number is written with 3 places and the document number with 6, as
            // formatNumber is called with those precisions.
            p.append(separator + form.formatNumber(ob.getNrDocumento(), 6));
            p.append(separator + form.formatDate(ob.getDataEmissao()));
            p.append(separator + endOfRegister);
            cont.soma1("C114");
        }
    }

    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 == null || regC113.isEmpty()) {
            return;
        }
        for (Object o : regC113) {
            RegC113 ob = (RegC113) o;
            p.append(separator + "C113");
            Short entradaSaida = ob.getIndicadorOperacao();
            // operation indicator 2 is written as 0
            if (ToolMethods.isEquals(entradaSaida, (short) 2)) {
                entradaSaida = 0;
            }
            p.append(separator + entradaSaida.toString());
            p.append(separator + ob.getIndicadorEmitente().toString());
            p.append(separator + form.formatNumberLong(ob.getCodParticipante()));
            p.append(separator + ob.getCodModFiscal());
            p.append(separator + form.formatString(ob.getSerie(), 4));
            p.append(separator);
            p.append(separator + form.formatNumberInt(ob.getNumDocumento()));
            p.append(separator + form.formatDate(ob.getDataEmissao()));
            // The key is written only when its trimmed length is exactly 44; any other length, or
            // null, leaves the field empty.
            if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
                p.append(separator + ob.getChaveNFe());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C113");
        }
    }

    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        // C140 is written only when its record exists and the C140 option equals 1.
        if (regC140 == null || !vo.getGerarBlocoC140().equals((short) 1)) {
            return;
        }
        Double valorTotalTit = regC140.getValorTitulos();
        // A title total of zero or less suppresses C140 together with all its C141 installments; a
        // null total throws on unboxing.
        if (valorTotalTit > 0.0) {
            p.append(separator + "C140");
            // Issuer indicator and title type are fixed at 1 and 00.
            p.append(separator + "1");
            p.append(separator + "00");
            p.append(separator);
            p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
            p.append("" + separator + regC140.getNumeroParcelas());
            p.append(separator + form.formatNumber(valorTotalTit, 2));
            p.append(separator + endOfRegister);
            cont.soma1("C140");
            writterC141(p, regC140.getRegC141());
        }
    }

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            p.append(separator + "C141");
            // The installment number is narrowed to int before formatting, so a value beyond the
            // int range would be truncated.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C141");

        }
    }
}
