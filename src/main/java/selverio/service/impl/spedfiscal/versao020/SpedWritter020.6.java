package selverio.service.impl.spedfiscal.versao020;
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
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao020.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes SPED Fiscal records as pipe-delimited lines that start and end with the separator and end
 * in CRLF. Every record written must also be counted in cont, because the block closing records
 * (C990, D990) report those counts.
 */
public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    /**
     * Observation identifiers referenced by D500 records, mapped to the Reg450 built for each.
     * observacoes keeps the identifiers in first-seen order with no duplicates, since an entry is
     * added only when the map lacks that key.
     */
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    /**
     * Writes one D100 record and, only for documents that are not cancelled, its D130 and D160
     * children. Situation codes "02"/"2" and "03"/"3" take the short branch, which keeps the key
     * fields and leaves values, dates and participant empty.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Both the two-digit and the one-digit form of each code are checked, so a code stored as
        // "2" is treated like "02". A null situation code throws here.
        if ((!r.getCodSituacaoDoc().equals("02")) && (!r.getCodSituacaoDoc().equals("2")) && (!r.getCodSituacaoDoc().equals("03")) && (!r.getCodSituacaoDoc().equals("3"))) {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            // A CFOP starting with 1, 2 or 3 marks an entry and writes operation indicator 0. Any
            // other CFOP, or a null one, writes 1.
            if ((cfop != null) && ((cfop.startsWith("1")) || (cfop.startsWith("2")) || (cfop.startsWith("3")))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            p.append(separator + "0");
            // Long.valueOf throws if the participant id is not a numeric string.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            // This empty field keeps the column count fixed, so the fields after it stay in their
            // positions.
            p.append(separator);
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            // The emission date is written twice. It fills both the emission field and the
            // following date field.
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
            // The ICMS base is written only when the ICMS value is positive. A zero or negative
            // ICMS forces the base to 0.00, so the two fields stay consistent.
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0.0D, 2));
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
            // The trailing separator before CRLF closes the last field, as in every record here.
            p.append(separator + endOfRegister);
            cont.soma1("D100");
            // Children must follow their parent D100 directly. Changing this order would detach
            // them from their document.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        } else {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            if ((cfop != null) && ((cfop.startsWith("1")) || (cfop.startsWith("2")) || (cfop.startsWith("3")))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            p.append(separator + "0");
            // The participant field is left empty for cancelled documents.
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
            // Fifteen empty fields pad the cancelled record to the same column count as the full
            // D100 above. Adding or removing one would shift every later field.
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
        }
    }

    /**
     * Writes one D130 per entry. A null list writes nothing, but a null complement or tipoFrete
     * inside an entry throws. Other null strings are printed as "null".
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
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

    /**
     * Writes each D160, each one immediately followed by its own D161 and D162 children.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // An inscription of "ISENTO", in any case, is written as an empty field, the same
                // as null.
                if ((c.getInscEstRemetente() != null) && (!c.getInscEstRemetente().equalsIgnoreCase("ISENTO"))) {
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
                if ((c.getInscEstDestinatario() != null) && (!c.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))) {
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
        // D161 is written only under profile A. For other profiles, or when there is no D161,
        // nothing is emitted and nothing is counted.
        if ((perfil == PERFIL_A) && (r != null)) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta());
            } else {
                p.append(separator);
            }
            if ((c.getInscEstColeta() != null) && (!c.getInscEstColeta().equalsIgnoreCase("ISENTO"))) {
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
            if ((c.getInscEstEntrega() != null) && (!c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))) {
                p.append(separator + c.getInscEstEntrega());
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega());
            p.append(separator + endOfRegister);
            cont.soma1("D161");
        }
    }

    /**
     * Writes each D162. A null numeroDoc throws at the toString below.
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A model code whose trimmed text is not two characters gets one leading zero.
                    // For example, 7 becomes "07". Codes of three or more characters also gain a
                    // zero.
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
                p.append(separator + c.getNumeroDoc().toString());
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // The quantity is formatted with no decimals, unlike the other values, which use
                // two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Writes D190 totals. Unlike the D130/D160 writers, a null list throws. The observation field
     * takes the id of the first D195 only.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // This follows the same rule as D100: the ICMS base is printed only when the ICMS is
            // positive.
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0D, 2));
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
     * This is the same as writterRegD190, but the observation field is always empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Writes D590 totals. Here, unlike D190, the ICMS base is printed as given, whatever the ICMS
     * value. A null list throws.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 r = (RegD590) o;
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
     * Writes one D500 and its D590 children. Only "02" and "03" take the short branch, compared
     * case-insensitively. The one-digit forms accepted by D100 are not treated as cancelled here.
     */
    private void writterRegD500(PrintWriter p, RegD500 r) {
        if ((r.getCodSituacaoDoc().equalsIgnoreCase("02")) || (r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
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
            // Fourteen empty fields pad the cancelled D500 to the full record's width.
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
            // These two value fields are always written as 0.00.
            p.append(separator + form.formatNumber(0.0D, 2));
            p.append(separator + form.formatNumber(0.0D, 2));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                // Each observation identifier is registered once, however many D500 records
                // reference it. observacoes therefore holds no repeats.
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
            // D590 children are written only for non-cancelled documents, immediately after their
            // D500.
            writterRegD590(p, r.getLivrosFiscais());
        }
        // D500 is counted on both branches here. D100, by contrast, counts inside each branch.
        cont.soma1("D500");
    }

    /**
     * C990 counts itself, so the count is taken after soma1. This way the closing line is included
     * in the block C total.
     */
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    /**
     * As with C990, D990 is added before reading the count, so the total includes D990 itself.
     */
    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    /**
     * Builds block E into a new temporary file and returns it. Throws SpedStructureException when
     * there is no ICMS apportionment for the period. It also throws when DIFAL generation is
     * requested (flag 1) but no DIFAL apportionment exists. A null flag throws on shortValue.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp OpcoesImpostosEmp1) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        // The file is written only when ICMS apportionments exist. Otherwise the temp file is left
        // empty and the exception at the end is raised.
        if ((apuracoesIcms != null) && (!apuracoesIcms.isEmpty())) {
            // The DIFAL check runs before the writer is opened, so a failure leaves nothing
            // half-written.
            if ((gerarApuracaoIcmsDifal.shortValue() == 1) && ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty()))) {
                throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
            }
            PrintWriter p = getPrintWritterCodificado(f);
            boolean comDados = true;
            writterE001(p, comDados);

            // For each ICMS apportionment, E100 is written followed by its E110–E116 children. The
            // period in E100 is the requested range, not a value taken from the apportionment.
            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }
            // ST apportionments are grouped by state, and the state code goes into each E200. A
            // null ST list throws.
            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE230(p, ap);
                writterE240(p, ap);
                writterE250(p, ap);
            }
            // E300 records are written only when DIFAL generation is flagged as 1.
            if (gerarApuracaoIcmsDifal.shortValue() == 1) {
                for (Object o : apuracoesIcmsDifal) {
                    ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                    writterE300(p, ap);
                }
            }
            // IPI records are written only for company type code 2 whose IPI apportionment
            // indicator is not 5.
            if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) && (OpcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() != 5)) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(p, dataIn, dataFim, ap);
                    // The same E510 consolidation list is written under every E500.
                    writterE510(p, consolidacaoIpi);
                    writterE520(p, ap);
                    writterE530(p, ap);
                }
            }
            // E990 closes the block after all apportionment groups. The writer is closed only on
            // this path.
            writterE990(p);
            p.flush();
            p.close();
            return f;
        }
        throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
    }
}
