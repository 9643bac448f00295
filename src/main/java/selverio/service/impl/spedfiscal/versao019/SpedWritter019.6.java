package selverio.service.impl.spedfiscal.versao019;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg450;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao019.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes SPED fiscal records as pipe-delimited lines. Every line starts with the separator and
 * ends with a separator followed by CRLF, and every record written is counted in cont so the block
 * closing lines can report totals.
 */
public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    
    private char PERFIL_A = 'A';
    
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Situation codes 02 and 03 are accepted both zero-padded and as a single digit. Any of
        // those four values takes the short branch, which writes identification fields only and
        // skips D130 and D160.
        if (!r.getCodSituacaoDoc().equals("02") && !r.getCodSituacaoDoc().equals("2") && !r.getCodSituacaoDoc().equals("03") && !r.getCodSituacaoDoc().equals("3")){
            p.append(separator + "D100");
            String cfop = r.getCfop();
            // A CFOP starting with 1, 2 or 3 marks the document as an entry and writes 0; any
            // other CFOP, including a null one, falls through to 1.
            if ((cfop != null) && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            p.append(separator + "0");
            // getIdParticipante is boxed through Long.valueOf, so the participant id must be
            // present here; the cancelled branch leaves this field empty instead.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());            
            p.append(separator + r.getSerie());
            p.append(separator);//sub
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));            
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao()));//data documento                        
            // The emission date is written twice, because the entry/exit date field reuses it.
            p.append(separator + form.formatDate(r.getDataEmissao()));//data entrada/saida                       
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            p.append(separator);//chave cte
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + r.getIndicadorTipoFrete().toString());
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            // The ICMS base is written only when the ICMS value is positive. Otherwise 0,00 is
            // written, so a base without tax never reaches the file.
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.00, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0.00, 2));
            p.append(separator);
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            if (r.getCodMunicipioOrigem() != null) {
                p.append(separator + r.getCodMunicipioOrigem());
            } else {
                p.append(separator);
            }
            if (r.getCodMunicipioDestino() != null) {
                p.append(separator + r.getCodMunicipioDestino());
            } else {
                p.append(separator);
            }
            // The counter is bumped only after the line is complete, so D130 and D160 children are
            // counted after their parent.
            p.append(separator + endOfRegister);
            cont.soma1("D100");
            // Children follow their D100 immediately, so D130 and D160 lines always sit under the
            // D100 they belong to.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }else{
            p.append(separator + "D100");
            String cfop = r.getCfop();
            if ((cfop != null) && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            p.append(separator + "0");
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());            
            p.append(separator + r.getSerie());
            p.append(separator);//sub
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));            
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator );//data documento                        
            p.append(separator );//data entrada/saida                       
            p.append(separator);//cod documento mod cte
            p.append(separator);//chave cte
            p.append(separator);//valor
            p.append(separator);//valor desconto
            p.append(separator);//tipo do frete
            p.append(separator);//valor table servi
            p.append(separator);//valor bc icms
            p.append(separator);//valor icms
            p.append(separator);//valor nao tributado
            p.append(separator);//cod obs
            p.append(separator);
            p.append(separator);
            p.append(separator);
            // This branch writes the same number of fields as the full branch, with the value
            // fields left empty, so both lines keep the same column count.
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        }
    }

    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            // A null list writes nothing. A null getComplConhecimento on an element is not checked
            // and stops the write.
            for (Object o : registrosD130) {
                RegD130 r = (RegD130) o;
                CtrcComplConhecimento c = r.getComplConhecimento();
                p.append(separator + "D130");
                p.append(separator + c.getCodPartcipanteConsignatario());
                p.append(separator + c.getCodPartcipanteRedespacho());
                p.append(separator + c.getTipoFrete().toString());
                p.append(separator + c.getCodMunOrigem());
                p.append(separator + c.getCodMunDestino());
                p.append(separator + c.getPlacaVeiculo());
                p.append(separator + form.formatNumber(c.getVrLiqFrete(), 2));
                p.append(separator + form.formatNumber(c.getVrSecSat(), 2));
                p.append(separator + form.formatNumber(c.getVrDespacho(), 2));
                p.append(separator + form.formatNumber(c.getVrPedagio(), 2));
                p.append(separator + form.formatNumber(c.getVrOutros(), 2));
                p.append(separator + form.formatNumber(c.getVrTotalFrete(), 2));
                p.append(separator + c.getUf());
                p.append(separator + endOfRegister);
                cont.soma1("D130");
            }
        }
    }

    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            // Each D160 is followed directly by its D161 and its D162 lines, so the hierarchy is
            // preserved in the file.
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // An inscription of "ISENTO", compared case-insensitively, is written as an empty
                // field in the same way as a null one. The same rule is applied to the
                // destination, collection and delivery inscriptions.
                if ((c.getInscEstRemetente() != null) && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstRemetente());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunOrigem());
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario());
                } else {
                    p.append(separator);
                }
                if ((c.getInscEstDestinatario() != null) && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario());
                p.append(separator + endOfRegister);
                cont.soma1("D160");
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        // D161 is emitted only for profile A and only when the record exists; for any other
        // profile the call writes nothing.
        if ((perfil == PERFIL_A) && (r != null)) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta());
            } else {
                p.append(separator);
            }
            if ((c.getInscEstColeta() != null) && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstColeta());
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta());
            if (c.getCnpjEntrega() != null) {
                p.append(separator + c.getCnpjEntrega());
            } else {
                p.append(separator);
            }
            if ((c.getInscEstEntrega() != null) && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstEntrega());
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega());
            p.append(separator + endOfRegister);
            cont.soma1("D161");
        }
    }

    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A model code whose trimmed text is not two characters gets a leading zero.
                    // For example, 8 becomes 08, but a three-character code would become four
                    // characters.
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + c.getCodModeloDocFiscal().toString());
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
                    }
                } else {
                    p.append(separator);
                }
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie());
                } else {
                    p.append(separator);
                }
                // getNumeroDoc is dereferenced without a null check, so every D162 needs a
                // document number.
                p.append(separator + c.getNumeroDoc().toString());
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // The quantity is written with zero decimals, while the weights keep two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Unlike the D100 children, the list is not null-checked here, so a null list fails at
     * iteration.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.00, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));


            // Only the first D195 observation id is written in the observation field; any later
            // ones are not referenced from this line.
            if ((r.getRegD195() != null) && r.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * This is the same layout as writterRegD190, except that the observation field is always
     * empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // As in D100, the base is zeroed when there is no ICMS value.
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.00, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);//codObs
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 r = (RegD590) o;
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));            
            // Unlike D190, the base is written as is, even when the ICMS value is zero.
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));//base
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));//base icms st
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));            
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

    private void writterRegD500(PrintWriter p, RegD500 r) {
        // The comparison here is case-insensitive and accepts only the two-digit codes 02 and 03.
        // Single-digit codes take the full branch, unlike D100.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("02") && !r.getCodSituacaoDoc().equalsIgnoreCase("03")){
            p.append(separator + "D500");
            // The first two fields are fixed at 0 and 1 for every D500 record.
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            p.append(separator + form.formatNumber(0.00d, 2));//vr st
            p.append(separator + form.formatNumber(0.00d, 2));//vr ipi
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                // Each observation is registered only once, keyed by identifier. hashObservacoes
                // keeps the Reg450 record, and observacoes keeps the first-seen order of the ids.
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            if (r.getCodTipoAssinante() != null) {
                p.append(separator + r.getCodTipoAssinante());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            // D590 lines are written right after their D500, but only in the full branch; the
            // cancelled branch writes no D590.
            writterRegD590(p, r.getLivrosFiscais());
        }else{
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator );//dt
            p.append(separator);//vl
            p.append(separator);//dsct
            p.append(separator);//serv
            p.append(separator);//st
            p.append(separator);//ipi
            p.append(separator );//desp
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            // The cancelled layout keeps the full field count, with the values left blank.
            p.append(separator + endOfRegister);
        }
        // D500 is counted in both branches here. The counter is bumped after the D590 children
        // have been written and counted.
        cont.soma1("D500");
    }

    private void writterC990(PrintWriter p) {
        // The closing record counts itself, so it is incremented before the block C total is read.
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    private void writterD990(PrintWriter p) {
        // Same rule as C990: D990 is counted first, so the total written includes this line.
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        // The block is written to a temp file, and the caller owns that file.
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        // Missing ICMS apurations abort the export before any output is written. Missing Difal
        // apurations abort it only when gerarApuracaoIcmsDifal is 1.
        if ((apuracoesIcms == null || apuracoesIcms.isEmpty())){
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        } else if (gerarApuracaoIcmsDifal==1 && (apuracoesIcmsDifal == null || apuracoesIcmsDifal.isEmpty())) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
        }
        PrintWriter p = getPrintWritterCodificado(f);
        boolean comDados = true;
        writterE001(p, comDados);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // One E100 group is written per ICMS apuration, each stamped with the same period
            // dataIn to dataFim.
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // One E200 group is written per ST apuration, each keyed by the UF abbreviation of
            // that apuration.
            writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(p, ap);
            writterE220(p, ap);
            writterE230(p, ap);
            writterE240(p, ap);
            writterE250(p, ap);
        }
        if (gerarApuracaoIcmsDifal==1) {
            for (Object o : apuracoesIcmsDifal) {
                ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                writterE300(p, ap);
            }
        }        
        // The IPI registers are written only when the company type code is 2 and the IPI apuration
        // indicator is not 5.
        if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
            List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
            for (Object o : apuracoesIpi) {
                ApuracaoIPI ap = (ApuracaoIPI) o;
                writterE500(p, dataIn, dataFim, ap);
                // The same E510 consolidation list is written under every E500, so it repeats once
                // per IPI apuration.
                writterE510(p, consolidacaoIpi);
                writterE520(p, ap);
                writterE530(p, ap);
            }
        }
        // E990 must come last, so the closing count covers every E line written above.
        writterE990(p);
        // The writer is closed only on success. An exception thrown by a writter method leaves it
        // open and the temp file partly written.
        p.flush();
        p.close();
        return f;
    }

}
