package selverio.service.impl.spedfiscal.versao019;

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
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg450;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();

    private String endOfRegister = "\r\n";

    private char separator = '|';

    private HashMap hashObservacoes = new HashMap();

    private ContadorRegistros cont = new ContadorRegistros();

    private HashSet observacoesLancFiscal = new HashSet();

    /**
     * Writes block C to a new temporary file and returns it; the caller owns the file. Records are
     * appended in parent-then-child order and each one is counted in cont, which later totals
     * depend on.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;

        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        // The block is marked as having data when any of the five sources has at least one record;
        // a null block or null list counts as empty. C100 sources stay null unless GerarBlocoC100
        // is 1, so with it off only C300 and C500 data decide.
        boolean comDados =
                (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                        || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                        || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                        || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                        || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        // C001 must come first and C990 last whatever the data, so the opening and closing records
        // are written outside the comDados branch.
        writerC001(p, comDados);
        if (comDados) {
            // The C100 and C500 lists are read without null checks; comDados can be true from C300
            // or NFC-e alone, so these calls assume the utility calls above returned non-null
            // blocks with non-null lists whenever C100 generation was on and data exists.
            observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));

            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);
        }
        writterC990(p);

        // Flush and close before returning so the caller reads the complete file; an exception
        // earlier leaves the writer open.
        p.flush();
        p.close();

        return f;
    }

    /**
     * Collects observation ids from the C195 records of every C100 note; null ids are skipped and
     * duplicates are kept, since the result is merged into a HashSet.
     */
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

    /**
     * Same collection for transport documents, walking D100 through its D190 books to the D195
     * records; null ids are skipped.
     */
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

    private List observacoes = new ArrayList();

    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Field order is positional: an empty field is written as a bare separator, so removing one
     * shifts every later column. Each record starts and ends with the separator, e.g. "|C300|...|"
     * followed by CRLF.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C300");
        // C310 cancellations are written only when present, always before the C320 children of the
        // same C300.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }
        // The C320 list is iterated without a null check, so it must be non-null, possibly empty.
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
            // Each C320 is followed directly by its own C321 items, keeping child records under
            // their parent.
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            p.append(separator + "C321");
            p.append(separator + r.getCodProduto().toString());
            // Quantity uses three decimals while money fields use two.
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
        // The first two fields are fixed to 0 and 1 for every C500 written here.
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is parsed as a Long, so it must hold a numeric value.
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
        // The document value is written twice, once as the document total and again in the
        // following field.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // The two next fields are always written as zero.
        p.append(separator + form.formatNumber(0d, 2));

        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        // The first time an observation id is seen, a 0450-style record is kept in hashObservacoes
        // and the id is listed in observacoes; later C500s with the same id only reference it.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Pipes are removed from the description because the pipe is the field separator
                // and would split the field.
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

        // Emission purpose is written only for model 66; for any other model the field stays empty
        // even when a value exists.
        if (r.getFinalidadeEmissao() != null && r.getCodModDocFiscal().equals("66")) {
            p.append(separator + r.getFinalidadeEmissao().toString());
        } else {
            p.append(separator);
        }

        // These separators stand for trailing fields always left blank; their count fixes the
        // column positions.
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
        // The list must be non-null; each C590 is a fiscal book line of the C500 written just
        // before it.
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // The two ST-related fields are always written as zero here.
            p.append(separator + form.formatNumber(0, 2));
            p.append(separator + form.formatNumber(0, 2));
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
        // 0 = block with data, 1 = block without data
        int dadosInf = dadosInformados ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Null or empty lists write nothing, so no child record appears without content.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 == null || regC111.isEmpty()) {
            return;
        }

        for (Object o : regC111) {
            RegC111 r = (RegC111) o;

            p.append(separator + "C111");
            p.append(separator + form.formatString(r.getNumeroProcesso(), 60));
            // Concatenating with an empty string converts the code to text, so a null code prints
            // as "null".
            p.append(separator + "" + r.getCodOrigem());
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
            p.append(separator + "" + ob.getCodigoProc());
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
            // The till number is formatted with three decimals and the document number with six,
            // through formatNumber's decimal argument.
            p.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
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
            // indicator 2 is written as 0
            Short entradaSaida = ob.getIndicadorOperacao();
            if (ToolMethods.isEquals(entradaSaida, (short) 2)) {
                entradaSaida = 0;
            }
            // A null indicator would fail here on toString, so it must be set for every C113.
            p.append(separator + entradaSaida.toString());

            p.append(separator + ob.getIndicadorEmitente().toString());
            p.append(separator + form.formatNumberLong(ob.getCodParticipante()));
            p.append(separator + ob.getCodModFiscal());
            p.append(separator + form.formatString(ob.getSerie(), 4));
            p.append(separator);
            p.append(separator + form.formatNumberInt(ob.getNumDocumento()));
            p.append(separator + form.formatDate(ob.getDataEmissao()));
            // The access key is written only when it has exactly 44 characters after trimming; any
            // other length leaves the field empty.
            if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
                p.append(separator + ob.getChaveNFe());
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("C113");
        }
    }

    /**
     * C140 is written only when the record exists, GerarBlocoC140 is 1 and the total of titles is
     * above zero; a null total throws on unboxing. C141 installments are written only under a
     * written C140.
     */
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        if (regC140 != null && vo.getGerarBlocoC140().equals((short) 1)) {
            Double valorTotalTit = regC140.getValorTitulos();

            if (valorTotalTit > 0) {
                p.append(separator + "C140");
                p.append(separator + "1");
                p.append(separator + "00");
                p.append(separator);
                p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                // The leading empty string makes this a string concatenation; char plus a number
                // alone would add numerically.
                p.append("" + separator + regC140.getNumeroParcelas());
                p.append(separator + form.formatNumber(valorTotalTit, 2));
                p.append(separator + endOfRegister);
                cont.soma1("C140");
                writterC141(p, regC140.getRegC141());
            }
        }
    }

    private void writterC141(PrintWriter p, List<RegC141> regC141) {

        // The installment list must be non-null whenever a C140 is written.
        for (Object o : regC141) {

            RegC141 t = (RegC141) o;

            p.append(separator + "C141");
            // The installment number is narrowed to int before formatting, so any fractional part
            // is dropped.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }
}
