package selverio.service.impl.spedfiscal.versao020;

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
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char codAtividadeEmpresarial, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;
        // The three C100 sources are fetched only when the flag is exactly 1. Any other value
        // leaves them null, and every later use is null-guarded.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        // True when at least one of the five sources has records. The C100 sources stay null
        // unless GerarBlocoC100 is 1, so then only C300 and C500 can make the block non-empty.
        boolean dadosInf
                = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        // C001 is written before any detail record. When dadosInf is false, the file holds only
        // C001 and the C990 closing record.
        writerC001(p, dadosInf);
        // Observation ids are gathered before the registers are written, so the full set is
        // available while the block is generated. Ids from own notes, third-party notes and C500
        // notes are merged into one set, so duplicates across sources collapse.
        if (dadosInf) {
            //getObservacoes Nota Propria
            if (notasProprias != null && notasProprias.getRegistrosC100() != null) {
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }

            if (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null) {
                // Third-party notes contribute the observation ids found in their C195 children,
                // not ids from the C100 itself.
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (notasTercC500 != null && notasTercC500.getRegistrosC500() != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);
        }
        // C990 is written even for an empty block. It relies on the counts accumulated through
        // cont.soma1 by every writer above, so every record written must be counted exactly once.
        writterC990(p);

        // The writer is flushed and closed before the File is returned, so callers read complete
        // content. The file is a temp file, and its removal is left to the caller.
        p.flush();
        p.close();

        return f;
    }

    /**
     * Collects every non-null observation id from the C195 children of each C100. A C100 whose
     * C195 list is null would throw here, so an empty list is expected.
     */
    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (RegC100 reg : regC100) {
            for (RegC195 regC195 : reg.getRegC195()) {
                if (regC195.getIdObservacao() != null) {
                    dados.add(regC195.getIdObservacao());
                }
            }
        }
        return dados;
    }

    /**
     * Walks D100, then its D190 books, then their D195 entries. It keeps only non-null observation
     * ids and does not deduplicate them.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (RegD100 reg : regD100) {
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
        //Registro C300 ============================================= 
        p.append(separator + "C300");//REG
        p.append(separator + r.getCodModeloDocFiscal());//COD_MOD
        p.append(separator + form.formatStringClear(r.getSerie()));//SER
        p.append(separator);//SUB_SER
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));//NUM_DOC_INI
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));//NUM_DOC_FIN
        p.append(separator + form.formatDate(r.getDataEmissao()));//DT_DOC
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));//VL_DOC
        p.append(separator + form.formatNumber(r.getValorPis(), 2));//VL_PIS
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));//VL_COFINS
        p.append(separator);//COD_CTA
        // Every record starts with '|' and also ends with '|' before CRLF. For example,
        // "|C310|123|" followed by \r\n. The field order must stay positional, because empty
        // fields are still emitted as a bare separator.
        p.append(separator + endOfRegister);
        cont.soma1("C300");

        //Registro C310 ===========================================
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        //Registro C320 ============================================
        writterRegC320(p, r.getRegistrosC320());
    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        // One C310 is written per cancelled document number, each counted separately.
        for (RegC310 r : registrosC310) {
            p.append(separator + "C310");//REG
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));//NUM_DOC_CANC

            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (RegC320 r : registrosC320) {//CFOPs
            //Registro C320 =========================================
            p.append(separator + "C320");//REG
            p.append(separator + r.getCodIncidenciaIcms());//COD_INCIDENCIA_ICMS
            p.append(separator + form.formatStringClear(r.getCfop()));//CFOP
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));//VL_OPR
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));//VL_ICMS
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));//VL_NAO_TRIBUTADO
            p.append(separator);//COD_OBS
            p.append(separator + endOfRegister);
            cont.soma1("C320");

            //Registro c321 ========================================    
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (RegC321 r : registrosC321) { //produtos
            //Registro C321
            p.append(separator + "C321");//REG
            // toString() is called directly, so a null product code throws here.
            p.append(separator + r.getCodProduto().toString());//COD_ITEM
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));//QTD
            p.append(separator + r.getUnidMedida());//UNID
            p.append(separator + form.formatNumber(r.getValorItem(), 2));//VL_ITEM
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VL_DESC
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));//VL_ICMS
            p.append(separator + form.formatNumber(r.getValorPis(), 2));//VL_PIS
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));//VL_COFINS 
            p.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    private void writterRegC500(PrintWriter p, RegC500 r) {
        //Registro C500 ============================================== 
        p.append(separator + "C500");//REG
        p.append(separator + "0");//IND_OPER
        p.append(separator + "1");//IND_EMIT
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//COD_PART
        p.append(separator + r.getCodModDocFiscal());//COD_MOD
        p.append(separator + r.getCodSituacaoDoc());//COD_SIT
        p.append(separator + r.getSerie());//SERIE
        p.append(separator);//SUB_SERIE
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());//COD_CONS
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));//NUM_DOC
        p.append(separator + form.formatDate(r.getDataEmissao()));//DT_DOC
        p.append(separator + form.formatDate(r.getDataEntSaida()));//DT_E_S
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VL_DOC
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VL_DESC
        // The document value is written again in this position, so both columns carry the same
        // amount.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VL_FORN
        p.append(separator + form.formatNumber(0d, 2));//VL_SERV_NT
        p.append(separator + form.formatNumber(0d, 2));//VL_TERC             
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));//VL_DA
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VL_ICMS
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));//VL_BC_ICMS_ST
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));//VL_ICMS_ST
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//COD_INF
            // Each observation is registered only once, keyed by its identifier. hashObservacoes
            // keeps the Reg450 text, and observacoes keeps the ids in first-seen order for later
            // output. A repeated id still writes COD_INF but adds no new entry.
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Pipes are stripped from the description, because '|' is the field separator. An
                // unstripped pipe would shift every following field.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));//VL_PIS 
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));//VL_COFINS 
        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());//TP_LIGACAO
        } else {
            p.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());//COD_GRUPO_TENSAO
        } else {
            p.append(separator);
        }

        if (r.getChave() != null) {
            p.append(separator + r.getChave());//CHV_DOCe
        } else {
            p.append(separator);
        }

        // The finality is written only for model "66". For any other model, or when the finality
        // is null, the field is left empty.
        if (r.getFinalidadeEmissao() != null && r.getCodModDocFiscal().equals("66")) {
            p.append(separator + r.getFinalidadeEmissao().toString());//FIN_DOCe
        } else {
            p.append(separator);
        }

        // The trailing fields are emitted empty so the column count stays fixed. Removing one
        // would misalign every later field of the record.
        p.append(separator);//CHV_DOCe ref
        p.append(separator);//COD_MUN_DEST
        p.append(separator);//CONRATO

        if (r.getContaContabil() != null) {
            p.append(separator + r.getContaContabil());//COD_CTA
        } else {
            p.append(separator);
        }

        p.append(separator);//Valor icms desoneração
        p.append(separator);//FCP_ST  
        p.append(separator);//FCP_RET
        p.append(separator);//ICMS_DIFAL
        p.append(separator);//ICMS_FCP
        p.append(separator);//ICMS_REGRA
        p.append(separator);//ICMS_APLIC

        p.append(separator + endOfRegister);
        cont.soma1("C500");

        //Registro C590 ============================================= 
        writterRegC590(p, r.getRegC590());
    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (RegC590 r : livrosFiscais) {  //Resumo por CFOPs
            //Registro C590 ==========================================
            p.append(separator + "C590");//REG
            p.append(separator + r.getIncidenciaIcms());//CST_ICMS
            p.append(separator + form.formatStringClear(r.getCfop()));//CFOP
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));//VL_OPR
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));//VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));//VL_ICMS
            // Two fixed zero-valued columns are emitted here to keep later fields at their
            // positions.
            p.append(separator + form.formatNumber(0, 2));
            p.append(separator + form.formatNumber(0, 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));//VL_NAO_TRIBUTADO
            // COD_OBS is filled only when the book has an observation. Otherwise the field stays
            // empty.
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));//COD_OBS
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // The indicator is inverted: 0 means data is present and 1 means the block is empty.
        // Passing the raw boolean as a number would flip the meaning.
        int dadosInf = ((dadosInformados) ? 0 : 1);
        //Registro C001 ====================================================== 
        p.append(separator + "C001");//REG
        p.append(separator + String.valueOf(dadosInf));//IND_DAD
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        //Registro C111 =====================================================
        if (regC111 != null && !regC111.isEmpty()) {
            for (RegC111 r : regC111) {
                p.append(separator + "C111");//REG
                p.append(separator + form.formatString(r.getNumeroProcesso(), 60));//NUM_PROC
                // The empty string forces string concatenation. Without it, a char plus a numeric
                // value would be added arithmetically instead of joined.
                p.append("" + separator + r.getCodOrigem());//IND_PROC
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        //Registro C112 =====================================================
        if (regC112 != null && !regC112.isEmpty()) {
            for (RegC112 ob : regC112) {
                p.append(separator + "C112");//REG
                p.append("" + separator + ob.getCodigoProc());//COD_DA
                p.append(separator + ob.getUf());//UF
                p.append(separator + form.formatString(ob.getNrDocArrecadacao()));//NUM_DA
                p.append(separator + form.formatString(ob.getCodAutenticacao()));//COD_AUT
                p.append(separator + form.formatNumber(ob.getValorDoc(), 2));//VL_DA
                p.append(separator + form.formatDate(ob.getDataVencimento()));//DT_VCTO
                p.append(separator + form.formatDate(ob.getDataPagamento()));//DT_PGTO
                p.append(separator + endOfRegister);
                cont.soma1("C112");
            }
        }
    }

    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        //Registro C114 ======================================
        if (regC114 != null && !regC114.isEmpty()) {
            for (RegC114 ob : regC114) {
                p.append(separator + "C114");//REG
                p.append(separator + ob.getCodModeloDocFiscal());//COD_MOD
                p.append(separator + ob.getNrSerieFabECF());//ECF_FAB
                p.append(separator + form.formatNumber(ob.getNrCaixa(), 3));//ECF_CX
                p.append(separator + form.formatNumber(ob.getNrDocumento(), 6));//NUM_DOC
                p.append(separator + form.formatDate(ob.getDataEmissao()));//DT_DOC
                p.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        //Registro C113 =====================================================
        if (regC113 != null && !regC113.isEmpty()) {
            for (RegC113 ob : regC113) {
                p.append(separator + "C113");//REG
                Short entradaSaida = ob.getIndicadorOperacao();
                // An operation indicator of 2 is written as 0. Any other value, including 1, is
                // written as is. A null indicator throws on toString().
                if (ToolMethods.isEquals(entradaSaida, (short) 2)) {
                    entradaSaida = (short) 0;
                }
                p.append(separator + entradaSaida.toString());//IND_OPER
                p.append(separator + ob.getIndicadorEmitente().toString());//IND_EMIT
                p.append(separator + form.formatNumberLong(ob.getCodParticipante()));//COD_PART
                p.append(separator + ob.getCodModFiscal());//COD_MOD
                p.append(separator + form.formatString(ob.getSerie(), 4));//SER
                p.append(separator);//SUB
                p.append(separator + form.formatNumberInt(ob.getNumDocumento()));//NUM_DOC
                p.append(separator + form.formatDate(ob.getDataEmissao()));//DT_DOC
                // The key is written only when, after trimming, it is exactly 44 characters long.
                // Shorter, longer or null keys produce an empty field. The value written is the
                // untrimmed one.
                if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
                    p.append(separator + ob.getChaveNFe());//CHV_NFE
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        // C140 is written only when its generation flag is 1 and the record exists. Its C141
        // installments are written only under that parent.
        if (regC140 != null && (vo.getGerarBlocoC140().equals((short) 1))) {
            Double valorTotalTit = regC140.getValorTitulos();
            // Titles with a total of zero or less are skipped entirely, including their
            // installments. A null total would throw when it is unboxed.
            if (valorTotalTit > 0) {
                //Registro C140 =====================================================
                p.append(separator + "C140");//REG
                p.append(separator + "1");//IND_EMIT
                p.append(separator + "00");//IND_TIT
                p.append(separator);//DESC_TIT
                p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));//NUM_TIT
                p.append("" + separator + regC140.getNumeroParcelas());//QTD_PARC
                p.append(separator + form.formatNumber(valorTotalTit, 2));//VL_TIT
                p.append(separator + endOfRegister);
                cont.soma1("C140");

                //Registro C141 =====================================================
                writterC141(p, regC140.getRegC141());
            }
        }
    }

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        //Registro c141 ===================================================== 
        for (RegC141 t : regC141) {
            p.append(separator + "C141");//REG
            // The installment number is narrowed to int before formatting, so a fractional value
            // loses its decimal part. For example, 2.0 is written as 2.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));//NUM_PARC
            p.append(separator + form.formatDate(t.getDataVencimento()));//DT_VCTO
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));//VL_PARC
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

}
