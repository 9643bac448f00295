package selverio.service.impl.spedfiscal.versao017;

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
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg450;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao017.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes the D and E blocks of a SPED fiscal file. Each record is one line that starts with the
 * separator, puts the separator before every field and ends with a trailing separator plus CRLF.
 * Every record written is counted in cont, and the block totals depend on those counts.
 */
public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    /**
     * Maps an observation id to its Reg450 and is filled by writterRegD500. Together with
     * observacoes it keeps each observation once, in the order it was first seen.
     */
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    /**
     * Writes one D100 record and, for non-cancelled documents, its D130 and D160 children. The
     * child records must follow their parent directly, so this call order matters.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Situation codes 02 and 03 are accepted with or without the leading zero. For these codes
        // only the identifying fields are written and every value field is left empty. No children
        // are written in this branch.
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2")
                || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            // A CFOP starting with 1, 2 or 3 writes 0, and anything else, including a null CFOP,
            // writes 1. For example, CFOP 5353 writes 1.
            if (cfop == null || !(cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "1"); //IND_OPER
            } else {
                p.append(separator + "0");
            }

            p.append(separator + "0"); //IND_EMIT
            // The participant field stays empty for cancelled documents.
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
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
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator + endOfRegister);

            cont.soma1("D100");
        } else {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            if (cfop == null || !(cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "1"); //IND_OPER
            } else {
                p.append(separator + "0");
            }
            p.append(separator + "0"); //IND_EMIT
            // getIdParticipante is boxed through Long.valueOf. If it returns null here, an
            // exception is thrown.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            // The emission date is written twice, once for each of two consecutive date fields.
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            p.append(separator);
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + r.getIndicadorTipoFrete().toString());
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            // The ICMS base is written only when the ICMS value is positive, and otherwise it is
            // 0. A base with zero tax is therefore never reported.
            if (r.getValorICMS() > 0D) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            // The second zero is written as a fixed value and does not come from r.
            p.append(separator + form.formatNumber(0D, 2));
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
            p.append(separator + endOfRegister);
            cont.soma1("D100");

            // The children are written after the parent's line and counter, so they appear beneath
            // it in the file.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    /**
     * Writes one D130 per entry and does nothing on a null list. The fields are not null-checked,
     * so a null value is written as the text "null".
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (RegD130 r : registrosD130) {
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
            for (RegD160 r : registrosD160) {
                CtrcCargaTransportada c = r.getCargaTransportada();

                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // "ISENTO" in any letter case is written as an empty state registration. The same
                // rule applies to every state registration field in D160 and D161.
                if (c.getInscEstRemetente() != null && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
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
                if (c.getInscEstDestinatario() != null && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario());
                p.append(separator + endOfRegister);
                cont.soma1("D160");

                // D161 and D162 are nested under each D160, so they are written inside this loop.
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    /**
     * D161 is written only for profile A, and nothing is written when r is null.
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if (perfil == PERFIL_A) {
            if (r != null) {
                CtrcColetaEntrega c = r.getColetaEntrega();

                p.append(separator + "D161");
                p.append(separator + c.getTipoTransporte().toString());
                if (c.getCnpjColeta() != null) {
                    p.append(separator + c.getCnpjColeta());
                } else {
                    p.append(separator);
                }
                if (c.getInscEstColeta() != null && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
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
                if (c.getInscEstEntrega() != null && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstEntrega());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunEntrega());
                p.append(separator + endOfRegister);
                cont.soma1("D161");
            }
        }
    }

    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (RegD162 r : registrosD162) {
                CtrcDocumentosFiscais c = r.getDocFiscais();

                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // Model codes that trim to two characters are written as they are. Anything
                    // else gets a leading zero, so 8 becomes 08. A three-character code would also
                    // be prefixed.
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
                // Unlike the neighbouring fields, the document number is not null-checked.
                p.append(separator + c.getNumeroDoc().toString());
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // Quantity uses zero decimals, while the weights use two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Writes D190 records from a list that must not be null. Only the first D195 observation id is
     * referenced, and any further D195 entries are ignored here.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (RegD190 r : registrosD190) {
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // This follows the same rule as D100: the base is written only when the ICMS value is
            // positive.
            if (r.getValorIcms() > 0D) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));

            if ((r.getRegD195() != null) && (r.getRegD195().size() > 0)) {
                p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * This matches writterRegD190 except that the observation field is always left empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (RegD190 r : livrosFiscais) {
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0D) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Writes the D590 summaries of a D500, with a list that must not be null. Unlike D190, the
     * base is written unconditionally.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (RegD590 r : livrosFiscais) {
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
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

    /**
     * Writes one D500 and, when it is not cancelled, its D590 lines. Cancellation is matched only
     * as 02 or 03, case-insensitively. Unlike D100, the one-digit codes 2 and 3 fall into the full
     * branch.
     */
    private void writterRegD500(PrintWriter p, RegD500 r) {
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500");
            p.append(separator + "0"); //IND OPER
            p.append(separator + "1"); //IND EMIT
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // Fourteen empty fields fill out the cancelled record to the full width.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator + endOfRegister);
        } else {
            p.append(separator + "D500");
            p.append(separator + "0"); //IND OPER
            p.append(separator + "1"); //IND EMIT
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
            p.append(separator + form.formatNumber(0D, 2));
            p.append(separator + form.formatNumber(0D, 2));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                // Each observation is registered only the first time its id appears. Later D500s
                // that share it only reference the id.
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator); //COD INF
            }
            p.append(separator + form.formatNumber(r.getValorPis(), 2)); //VL_PIS
            p.append(separator + form.formatNumber(r.getValorCofins(), 2)); //VL_COFINS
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
            // D590 is written after the D500 line but before the D500 counter is increased. The
            // counter is increased once in both branches.
            writterRegD590(p, r.getLivrosFiscais());
        }
        cont.soma1("D500");
    }

    /**
     * The closing record counts itself first, so the total printed includes this line.
     */
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990");
        // getNrLinhas('C') must cover every C record, so this has to run after all of them are
        // written.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    /**
     * This works the same way as writterC990, but for block D.
     */
    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    /**
     * Builds block E into a temp file and returns it. An IOException or a SpedStructureException
     * can be thrown. The temp file is created before the checks, so it exists even when an
     * exception follows.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        // A separate UtilBDSpedFiscalBlocoE instance is created for each query.
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        // Block E is produced only when at least one ICMS apportionment exists. Otherwise the
        // exception at the end of the method is thrown.
        if (apuracoesIcms != null && !apuracoesIcms.isEmpty()) {
            // gerarApuracaoIcmsDifal is unboxed, so a null value throws a NullPointerException.
            // When Difal is requested, its apportionment must already exist.
            if (gerarApuracaoIcmsDifal == 1 && (apuracoesIcmsDifal == null || apuracoesIcmsDifal.isEmpty())) {
                throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
            }

            PrintWriter p = new PrintWriter(f);

            // Block E is always opened as having data, because this point is reached only with
            // ICMS apportionments.
            boolean comDados = true;
            writterE001(p, comDados);

            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // Each ICMS apportionment writes a period record followed by its detail records,
                // in record-code order.
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }

            // The ST list is iterated without a null check, so a null result throws. The state
            // abbreviation of each apportionment goes into its E200.
            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE230(p, ap);
                writterE240(p, ap);
                writterE250(p, ap);
            }

            if (gerarApuracaoIcmsDifal == 1) {
                // This loop runs only when Difal is requested. The earlier check guarantees the
                // list is non-empty at this point.
                for (Object o : apuracoesIcmsDifal) {
                    ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                    writterE300(p, ap);
                }
            }

            // IPI records are written only for company type code 2 whose IPI indicator is not 5.
            if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2)
                    && (opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);

                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;

                    writterE500(p, dataIn, dataFim, ap);
                    // The same consolidation list is written under every IPI apportionment, not
                    // filtered per apportionment.
                    writterE510(p, consolidacaoIpi);
                    writterE520(p, ap);
                    writterE530(p, ap);
                }
            }

            // The closing record must come last, after every E record has been counted.
            writterE990(p);
            p.flush();
            // The writer is closed only on this path. An exception thrown while writing leaves it
            // open.
            p.close();
            return f;
        }
        throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
    }

}
