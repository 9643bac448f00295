package selverio.service.impl.spedfiscal.versao017;

import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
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
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg450;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil,
            Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;
        // The C100 sources are only loaded when the flag is 1, so with any other value they stay
        // null and only C300 and C500 can mark the block as having data.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        boolean comDados
                = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        writerC001(p, comDados);
        // comDados is true when any one source has rows, but the three getObs calls below read
        // notasProprias, notasTerceiros and notasTercC500 directly. They all have to be non-null
        // here, so gerarBlocoC100 must be 1 whenever the C500 or C300 data alone makes comDados
        // true.
        if (comDados) {
            observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));                    //Observações
            observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));                    //Observações
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));                    //Observações

            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);
        }

        // C990 closes the block and is written even when C001 reports no data. The open and close
        // records always appear as a pair.
        writterC990(p);

        // The file lives only in the temp directory, and the caller gets it back after the writer
        // is closed. Flushing before close makes sure the last records reach disk.
        p.flush();
        p.close();

        return f;
    }

    /**
     * Collects the non-null observation ids from the C195 children of each C100, keeping
     * duplicates. Duplicates collapse later in the HashSet. A null C195 list throws.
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
     * Collects the non-null observation ids from the D195 records under every D190 of each D100,
     * keeping duplicates.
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

    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    //REGISTRO C300 (C300,C310,C320,C321)*******************************
    private void writterRegC300(PrintWriter p, RegC300 r) {

        p.append(separator + "C300");                                        //REG
        p.append(separator + r.getCodModeloDocFiscal());                        // CÓD. MOD.
        p.append(separator + form.formatStringClear(r.getSerie()));                // SERIE
        // This is an empty field after the series, which keeps the start and end document numbers
        // in their positions.
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));        // INICIO
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));            // FINAL
        p.append(separator + form.formatDate(r.getDataEmissao()));                   //DATA
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));             // TOTAL
        p.append(separator + form.formatNumber(r.getValorPis(), 2));             //PIS
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));             //COFINS
        // This is an empty field before the closing separator. The final append then emits the
        // trailing '|' and CRLF.
        p.append(separator);
        p.append(separator + endOfRegister);

        cont.soma1("C300");

        // C310 cancelled numbers are written only when the list is non-empty. writterRegC320,
        // however, iterates its list unguarded, so a null C320 list throws.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }
        // Each C320 summary is followed immediately by its own C321 items, which keeps the parent
        // and child records adjacent in the file.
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
            p.append(separator + r.getCodIncidenciaIcms());                //IMCIDENCIA
            p.append(separator + form.formatStringClear(r.getCfop()));          //CFOP
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));                     //ALIQUOTA ICMS
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));                     //VALOR TOTAL ITM
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));                     //BASE ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));                     //VALOR ICMS
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));                     //VALOR NAO TRIBUTADO
            p.append(separator);
            p.append(separator + endOfRegister);

            cont.soma1("C320");

            writterRegC321(p, r.getRegistrosC321());
        }

    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;

            p.append(separator + "C321");
            // toString() is called on the product code, so a null code throws here.
            p.append(separator + r.getCodProduto().toString());                 //CodProduto
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));               //quantidade
            p.append(separator + r.getUnidMedida());                            //unidade de medida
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

    private void writterRegC500(PrintWriter p, RegC500 c) {
        p.append(separator + "C500");
        // These are fixed operation and issuer indicators, so every C500 is written with the same
        // two values.
        p.append(separator + "0");
        p.append(separator + "1");
        // This unboxes the participant id through Long.valueOf, so a null id throws here.
        p.append(separator + form.formatNumberLong(Long.valueOf(c.getIdParticipante())));  //id participante
        p.append(separator + c.getCodModDocFiscal()); //cod mod doc
        p.append(separator + c.getCodSituacaoDoc()); //cod situacao
        p.append(separator + c.getSerie());

        // This is an empty positional field between the series and the energy-consumption code.
        p.append(separator);
        if (c.getCodConsumoEnergia() != null) {
            p.append(separator + c.getCodConsumoEnergia());

        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumberInt(c.getNumeroDoc()));     //numero
        p.append(separator + form.formatDate(c.getDataEmissao()));          //data emissao
        p.append(separator + form.formatDate(c.getDataEntSaida()));          //data entrada

        p.append(separator + form.formatNumber(c.getValorDoc(), 2));             //total
        p.append(separator + form.formatNumber(c.getValorDesconto(), 2));             //desconto

        // The total is written a second time here, followed by two fixed zero fields.
        p.append(separator + form.formatNumber(c.getValorDoc(), 2));             //total
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(c.getValorDespAcessorias(), 2));           //despesas acessorias
        p.append(separator + form.formatNumber(c.getValorBCIcms(), 2));           //base icms
        p.append(separator + form.formatNumber(c.getValorICMS(), 2));             //valor icms
        p.append(separator + form.formatNumber(c.getValorBCIcmsST(), 2));             //base icms st
        p.append(separator + form.formatNumber(c.getValorIcmsST(), 2));             //valor icms st

        if (c.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(c.getObsFaturamento().getIdentificador()));   //observacao

            // Each observation id is registered once across the whole run. The hash is checked
            // before a Reg450 is added, so a repeated id is only referenced in the field. The
            // description has pipes and special characters removed so it cannot break the field
            // layout.
            if (!hashObservacoes.containsKey(c.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(c.getObsFaturamento().getIdentificador());
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(c.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }

        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumber(c.getValorPis(), 2));             //pis
        p.append(separator + form.formatNumber(c.getValorCofins(), 2));             //cofins

        if (c.getTipoLigacao() != null) {
            p.append(separator + c.getTipoLigacao());

        } else {
            p.append(separator);
        }

        if (c.getGrupoTensao() != null) {
            p.append(separator + c.getGrupoTensao());

        } else {
            p.append(separator);
        }

        if (c.getChave() != null) {
            p.append(separator + c.getChave());

        } else {
            p.append(separator);
        }

        // Emission purpose is written only for document model "66". For any other model the field
        // stays empty even when a value exists.
        if (c.getFinalidadeEmissao() != null && c.getCodModDocFiscal().equals("66")) {
            p.append(separator + c.getFinalidadeEmissao().toString());
        } else {
            p.append(separator);
        }

        // These are fixed empty fields that keep the column positions. The count matters: adding
        // or removing a separator shifts every field after it.
        p.append(separator);
        p.append(separator);
        p.append(separator);

        if (c.getContaContabil() != null) {
            p.append(separator + c.getContaContabil());

        } else {
            p.append(separator);
        }

        // There are seven trailing empty fields before the closing separator. Keep the count
        // exactly as it is so the record keeps its field total.
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);

        p.append(separator + endOfRegister);

        cont.soma1("C500");

        writterRegC590(p, c.getRegC590());

    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;

            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); // Aliquota
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); // tot
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); // bcCalcIcms
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); // vl Icms
            // The ICMS-ST base and value are always written as zero.
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2)); // bcIcmfSt
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2)); // vlIcmsSt
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // Isenta/NoTribuat
            // The observation field is left empty when the record has no observation id.
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator); // observacoes
            }
            p.append(separator + endOfRegister);

            cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // The indicator is inverted: 0 means the block has data and 1 means it is empty. For
        // example, comDados=true writes "|C001|0|".
        int dadosInf = dadosInformados ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));//DADOS INFORMADOS
        p.append(separator + endOfRegister);

        cont.soma1("C001");
    }

    private void writterC111(PrintWriter p, List<RegC111> regC111) {

        if (regC111 == null || regC111.isEmpty()) {
            return;
        }

        for (Object o : regC111) {
            RegC111 r = (RegC111) o;

            p.append(separator + "C111");
            p.append(separator + form.formatString(r.getNumeroProcesso(), 60));
            // Concatenating with "" makes the char separator join as text. Without it, char + char
            // would be added as numbers.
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
            // The cashier number is formatted with 3 decimal places and the document number with
            // 6, as formatNumber is called here.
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
            // toString() is called on both indicators, so null values throw here.
            p.append(separator + ob.getIndicadorOperacao().toString());
            p.append(separator + ob.getIndicadorEmitente().toString());
            p.append(separator + form.formatNumberLong(ob.getCodParticipante()));
            p.append(separator + ob.getCodModFiscal());
            p.append(separator + form.formatString(ob.getSerie(), 4));
            p.append(separator);
            p.append(separator + form.formatNumberInt(ob.getNumDocumento()));
            p.append(separator + form.formatDate(ob.getDataEmissao()));

            // A key is written only when its trimmed length is exactly 44. Any other length, or
            // null, leaves the field empty rather than writing a malformed key.
            if (ob.getChaveNFe() == null || ob.getChaveNFe().trim().length() != 44) {
                p.append(separator);
            } else {
                p.append(separator + ob.getChaveNFe());
            }
            p.append(separator + endOfRegister);

            cont.soma1("C113");
        }
    }

    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        // C140 is skipped when there is no record or when the C140 option is anything other than
        // 1.
        if (regC140 == null || !vo.getGerarBlocoC140().equals((short) 1)) {
            return;
        }

        // This unboxes getValorTitulos, so a null total throws here. C140 and its C141
        // installments are written only for a positive total. A zero or negative total skips both.
        Double valorTotalTit = regC140.getValorTitulos();
        if (valorTotalTit > 0) {
            p.append(separator + "C140");
            // These are fixed values: issuer indicator 1 and title type "00", followed by an empty
            // description field.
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
            // The installment number is narrowed to an int before formatting.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);

            cont.soma1("C141");
        }
    }

}
