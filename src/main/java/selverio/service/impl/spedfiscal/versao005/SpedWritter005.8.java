package selverio.service.impl.spedfiscal.versao005;

import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao005.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao005.model2.Reg150;
import selverio.service.impl.spedfiscal.versao005.model2.Reg500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD500;
import selverio.tools.DateUtil;

public class SpedWritter005 {

    private SpedFormat005 form = new SpedFormat005();
    private String versao = "005";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private String VERSAO_005 = "005";

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if (itens == null) {
            return;
        }
        for (Object o : itens) {
            RegC470 r = (RegC470) o;
            p.append(separator + "C470");
            // getCodItem is called with toString, so a null item code throws before anything else
            // of the line is appended.
            p.append(separator + r.getCodItem().toString());                         //COD_ITEM
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));  //QTD
            // QTD_CANC is always left empty, so cancelled quantities are never reported on this
            // line.
            p.append(separator);                                                    //QTD_CANC
            p.append(separator + r.getUnidMedida());                                 //UNID
            p.append(separator + form.formatNumber(r.getValorItem(), 2));   //VL_ITEM
            p.append(separator + r.getIncidenciaIcms());                             //CST_ICMS
            p.append(separator + form.formatStringClear(r.getCfop()));              //CFOP
            // A null, zero or negative ICMS rate is written as "0", whereas PIS and COFINS in the
            // same case are left as empty fields.
            if ((r.getAliquotaIcms() != null) && (r.getAliquotaIcms() > 0)) {
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));    //ALIQ_ICMS
            } else {
                p.append(separator + "0");
            }
            if ((r.getValorPis() != null) && (r.getValorPis() > 0)) {
                p.append(separator + form.formatNumber(r.getValorPis(), 2));        //VL_PIS
            } else {
                p.append(separator);
            }
            if ((r.getValorCofins() != null) && (r.getValorCofins() > 0)) {
                p.append(separator + form.formatNumber(r.getValorCofins(), 2));     //VL_COFINS
            } else {
                p.append(separator);
            }
            // Each line starts with a separator and ends with one before the CRLF; for example
            // C470 with item 12 becomes "|C470|12|...|".
            p.append(separator + endOfRegister);
            // cont keeps a running count per register type, so every written line must be counted
            // here or the block totals will not match the file.
            cont.soma1("C470");
        }
    }

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais == null) {
            return;
        }
        for (Object o : livrosFiscais) {
            RegC490 r = (RegC490) o;
            p.append(separator + "C490");                                      //REG
            p.append(separator + r.getIncidenciaIcms());                      //CST_ICMS
            p.append(separator + form.formatStringClear(r.getCfop())); //CFOP 
            //Para CST_ICMS terminados em 30, 40, 41, 50 e 60 a aliquota, a base e o ICMS vao zerados
            if (r.getIncidenciaIcms().equals("030") || r.getIncidenciaIcms().equals("130") || r.getIncidenciaIcms().equals("230")
                    || r.getIncidenciaIcms().equals("040") || r.getIncidenciaIcms().equals("140") || r.getIncidenciaIcms().equals("240")
                    || r.getIncidenciaIcms().equals("041") || r.getIncidenciaIcms().equals("141") || r.getIncidenciaIcms().equals("241")
                    || r.getIncidenciaIcms().equals("050") || r.getIncidenciaIcms().equals("150") || r.getIncidenciaIcms().equals("250")
                    || r.getIncidenciaIcms().equals("060") || r.getIncidenciaIcms().equals("160") || r.getIncidenciaIcms().equals("260")) {
                // For these codes only VL_OPR carries the real value, while the rate, the base and
                // the ICMS are forced to the literal "0".
                p.append(separator + "0");                                      //ALIQ_ICMS
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));    //VL_OPR
                p.append(separator + "0");                              //VL_BC_ICMS
                p.append(separator + "0");                                      //VL_ICMS
            } else {
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));    //ALIQ_ICMS
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));    //VL_OPR
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));  //VL_BC_ICMS
                p.append(separator + form.formatNumber(r.getValorIcms(), 2));       //VL_ICMS
            }
            p.append(separator);                                                   //COD_OBS            
            p.append(separator + endOfRegister);                        //QUEBRA LINHA
            cont.soma1("C490");
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190) {
        // Unlike the C470 and C490 writers, this one has no null check, so a null list throws.
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            p.append(separator + "C190");                                      //REG
            p.append(separator + form.clearString(r.getIncidenciaIcms()));            //CST_ICMS
            p.append(separator + form.clearString(r.getCfop()));                      //CFOP
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));    //ALIQ_ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));    //VL_OPR
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));  //VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));       //VL_ICMS
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));  //VL_BC_ICMS_ST
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));       //VL_ICMS_ST
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));   //VL_RED_BC
            p.append(separator + form.formatNumber(r.getValorIpi(), 2));        //VL_IPI
            // COD_OBS stays empty when no observation is linked, which keeps the field position
            // intact.
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv())); //COD_OBS
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);                        //QUEBRA LINHA
            cont.soma1("C190");
        }
    }

    private void writterC195(PrintWriter p, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            for (RegC195 aux : r.getRegC195()) {
                p.append(separator + "C195");                                         //REG
                // The observation id is narrowed from its numeric type to an int before
                // formatting, so values beyond the int range would wrap.
                p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));    //COD_OBS
                p.append(separator + aux.getTextoObs());                              //TXT_COMPL
                p.append(separator + endOfRegister);                    //QUEBRA LINHA
                cont.soma1("C195");
                // Each C195 is followed immediately by its own C197 adjustments, giving the parent
                // then child order the file requires.
                writterC197(p, aux.getAjustesLvFiscal());
            }
        }
    }

    private void writterC197(PrintWriter p, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            p.append(separator + "C197");                                           //REG
            p.append(separator + r.getCodTipoAjusteApIcms());                       //COD_AJ
            p.append(separator + r.getDescricaoComp());                             //DESCR_COMPL_AJ
            // When there is no product, COD_ITEM is skipped entirely rather than left empty, so
            // the line carries one field fewer.
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));//COD_ITEM
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));  //VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));     //ALIQ
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));    //VL_ICMS
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));        //VL_OUTROS
            p.append(separator + endOfRegister);                                 //QUEBRA LINHA
            cont.soma1("C197");
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            for (RegD195 aux : r.getRegD195()) {
                p.append(separator + "D195");                                         //REG
                p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));    //COD_OBS
                p.append(separator + aux.getTextoObs());                              //TXT_COMPL
                p.append(separator + endOfRegister);                    //QUEBRA LINHA
                cont.soma1("D195");
                // D197 lines follow their D195 parent in the same nesting as C195 and C197.
                writterD197(p, aux.getAjustesLvFiscal());
            }
        }
    }

    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");                                           //REG
            p.append(separator + r.getCodTipoAjusteApIcms());                       //COD_AJ
            p.append(separator + r.getDescricaoComp());                             //DESCR_COMPL_AJ
            // As in C197, a null product drops the COD_ITEM field entirely instead of writing an
            // empty one.
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));//COD_ITEM
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));  //VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));     //ALIQ
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));    //VL_ICMS
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));        //VL_OUTROS
            p.append(separator + endOfRegister);                                 //QUEBRA LINHA
            cont.soma1("D197");
        }
    }

    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));                     //IND_OPER
        // IND_EMIT is always 1 here, since this writer handles only third-party notes.
        p.append(separator + String.valueOf(1));                                       //IND_EMIT
        if (!docCancInut) {
            // COD_PART is written only for documents that are not cancelled or unused, because
            // such documents carry no participant; getIdParticipante is converted with
            // Long.valueOf, so it must parse or box to a long.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));       //COD_PART
        } else {
            p.append(separator);                                                      //COD_PART
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2)); //COD_MOD
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));  //COD_SIT        
        p.append(separator + form.formatStringClear(r.getSerie(), 3));           //SERIE        
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));    //NUM_DOC        
        // The "02"/"03" status branch (cancelled or denied document in this writer's convention)
        // emits CHV_NFE only when a 44-character key is present, and tolerates a null key; the
        // other branch reads the key's length directly, so there a null key throws unless
        // docCancInut is true.
        if (versao.equalsIgnoreCase(VERSAO_005) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));   //CHV_NFE
            } else {
                p.append(separator);
            }
        } else {
            if (!docCancInut) {
                if (r.getChaveNFe().length() == 44) {
                    p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));   //CHV_NFE
                } else {
                    p.append(separator);
                }
            } else {
                p.append(separator);
            }
        }
        // The empty branch must emit exactly twenty separators, one per field from DT_DOC to
        // VL_COFINS_ST, so the field count matches the filled branch and the trailing pipe and
        // line end stay aligned.
        if (!docCancInut) { // Para documento cancelado ou inutilizado os campos de DT_DOC ate VL_COFINS_ST vao vazios
            p.append(separator + form.formatDate(r.getDataEmissao()));                        //DT_DOC        
            p.append(separator + form.formatDate(r.getDataEntSaida()));                               //DT_ENT_SAI        
            p.append(separator + form.formatNumber(r.getValorDoc()));                        //VL_TOT_DOC        
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));                                //IND_PGTO        
            p.append(separator + form.formatNumber(r.getValorDesconto()));                                            //VL_DESC        
            // The non-taxed rebate field is always written as a formatted zero, and the
            // MERCADORIAS field below repeats the document total rather than a separate goods
            // value.
            p.append(separator + form.formatNumber(0d));                           //ABAT NAO TRIB        
            p.append(separator + form.formatNumber(r.getValorDoc()));               //MERCADORIAS        
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));                              //IND_FRT
            p.append(separator + form.formatNumber(r.getValorFrete()));                         //VL_FRT
            p.append(separator + form.formatNumber(r.getValorSeguro()));                         //VL_SEG
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));                     //VL_DESP_ACESS
            p.append(separator + form.formatNumber(r.getValorBCIcms()));                         //VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorICMS()));                           //VL_ICMS
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));                       //VL_BC_ICMS_ST
            p.append(separator + form.formatNumber(r.getValorIcmsST()));                         //VL_ICMS_ST
            p.append(separator + form.formatNumber(r.getValorIpi()));                            //VL_IPI
            p.append(separator + form.formatNumber(r.getValorPis()));                            //VL_PIS
            p.append(separator + form.formatNumber(r.getValorCofins()));                         //VL_COFINS
            p.append(separator + form.formatNumber(r.getValorPisSt()));                          //VL_PIS_ST
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));                       //VL_COFINS_ST
        } else {
            p.append(separator);//DT_DOC        
            p.append(separator);//DT_ENT_SAI        
            p.append(separator);//VL_TOT_DOC        
            p.append(separator);//IND_PGTO        
            p.append(separator);//VL_DESC        
            p.append(separator);//ABAT NAO TRIB        
            p.append(separator);//MERCADORIAS        
            p.append(separator);//IND_FRT
            p.append(separator);//VL_FRT
            p.append(separator);//VL_SEG
            p.append(separator);//VL_DESP_ACESS
            p.append(separator);//VL_BC_ICMS
            p.append(separator);//VL_ICMS
            p.append(separator);//VL_BC_ICMS_ST
            p.append(separator);//VL_ICMS_ST
            p.append(separator);//VL_IPI
            p.append(separator);//VL_PIS
            p.append(separator);//VL_COFINS
            p.append(separator);//VL_PIS_ST
            p.append(separator);//VL_COFINS_ST
        }
        p.append(separator + endOfRegister);                        //QUEBRA LINHA        
        cont.soma1("C100");
    }

    private void writterC110(PrintWriter p, List<RegC110> regC110) {
        if ((regC110 == null) || (regC110.isEmpty())) {
            return;
        }
        // Only the first RegC110 of the list is read; any further entries are ignored. A null or
        // empty list writes nothing.
        RegC110 r = regC110.get(0);
        List dados = new ArrayList();
        for (Object o : r.getObsNotaTerceiros()) {
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
            // dados collects the identifiers already written, so each COD_INF appears once per
            // C100 even when it shows up in both observation lists; the second loop checks the
            // same list, so the first list wins.
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");                                         //REG
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));                       //COD_INF
                p.append(separator + obs.getObsFaturamento().getNome());         //TXT_COMPL
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (Object o : r.getObsIntFiscoNFTerceiros()) {
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");                                         //REG
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));                       //COD_INF
                p.append(separator + obs.getObsFaturamento().getNome());         //TXT_COMPL
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
    }

    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {

        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 lines are written only for entries dated strictly after 30/06/2012; a
                // record dated exactly on that day gets D100 and D190 but no D195. getDataEntSaida
                // must not be null or this comparison throws.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                //Evitar inclusoes de mais de um participante igual ao longo do arquivo
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Only model 57 documents get D190 and D195 children on the output side; any other
                // model writes the D100 line alone.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfil);
                }
            }
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes each D500 and merges that block's participants into the shared, de-duplicated
     * participant set.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {

        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                //Evitar inclusoes de mais de um participante igual ao longo do arquivo
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Copies plan-of-accounts data into a Reg500; the nature code is set only when a nature is
     * linked, otherwise it stays unset.
     */
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * Gathers COD_OBS values from every C190 of the notes, skipping notes without C190 lists and
     * null observations; duplicates are kept.
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if (reg.getRegC190() != null) {
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Walks coupons, then reductions, then C490 books; a null reductions list throws, whereas a
     * null book list is skipped.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;
            for (Object ob : reg.getReducoes()) {
                RegC405 r = (RegC405) ob;
                if (r.getLivrosFiscais() != null) {
                    for (Object obj : r.getLivrosFiscais()) {
                        RegC490 lv = (RegC490) obj;
                        if (lv.getObservacoesLv() != null) {
                            dados.add(lv.getObservacoesLv());
                        }
                    }
                }
            }
        }
        return dados;
    }

    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Object o : regC500) {
            RegC500 reg = (RegC500) o;
            if (reg.getRegC590() != null) {
                for (Object ob : reg.getRegC590()) {
                    RegC590 r = (RegC590) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Collects the billing observation identifiers of D100 records, leaving out records that have
     * none; duplicates are kept.
     */
    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    /**
     * Same rule as for D100, applied to the D500 records.
     */
    private List getObsNotasD500(List<RegD500> regD500) {
        List dados = new ArrayList();
        for (Object o : regD500) {
            RegD500 reg = (RegD500) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }
    
}
