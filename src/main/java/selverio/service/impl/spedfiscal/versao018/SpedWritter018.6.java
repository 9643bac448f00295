package selverio.service.impl.spedfiscal.versao018;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg450;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD590;

/**
 * Writes the pipe-delimited lines of block D, from D100 to D590 plus the C990 and D990 closing
 * counts. Each line starts with a separator, joins its fields with single separators, and ends
 * with a separator followed by CRLF. Every written line is tallied in cont, and the 990 totals are
 * read back from that tally.
 */
public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';

    /**
     * Keyed by observation identifier, so each observation gets at most one Reg450, however many
     * D500 lines point at it.
     */
    private HashMap hashObservacoes = new HashMap();
    /**
     * Keeps those identifiers in the order they were first seen; D500 adds to this list and to
     * hashObservacoes together.
     */
    private List observacoes = new ArrayList();

    /**
     * Writes one D100 line and, unless the situation is 02 or 03, its D130 and D160 children. The
     * situation code is dereferenced with no null check, so a D100 without one fails here.
     */
    private void writterRegD100Saida(PrintWriter writer, RegD100 reg, char perfil) {

        // situações 02 e 03: apenas os campos de identificação do documento
        if (reg.getCodSituacaoDoc().equals("02") || reg.getCodSituacaoDoc().equals("2") || reg.getCodSituacaoDoc().equals("03") || reg.getCodSituacaoDoc().equals("3")) {

            writer.append(separator + "D100");
            String cfop = reg.getCfop();
            // A CFOP starting with 1, 2 or 3 makes the first field 0, and any other CFOP,
            // including null, makes it 1. For example, "1353" gives 0 and "5353" gives 1.
            if ((cfop != null) && ((cfop.startsWith("1") || (cfop.startsWith("2") || (cfop.startsWith("3")))))) {
                writer.append(separator + "0");
            } else {
                writer.append(separator + "1");
            }
            writer.append(separator + "0");
            writer.append(separator);
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberLong(reg.getNumeroDoc()));

            if (reg.getChaveNfe() != null) {
                writer.append(separator + reg.getChaveNfe());
            } else {
                writer.append(separator);
            }

            // These fields are left empty so the line keeps the same field count as the full form
            // in the other branch. Adding or removing one separator shifts every field after it.
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + endOfRegister);

            // The line is counted even though no D130 or D160 children are written for this
            // situation.
            cont.soma1("D100");

        } else {

            writer.append(separator + "D100");
            String cfop = reg.getCfop();
            if ((cfop != null) && ((cfop.startsWith("1") || (cfop.startsWith("2") || (cfop.startsWith("3")))))) {
                writer.append(separator + "0");
            } else {
                writer.append(separator + "1");
            }
            writer.append(separator + "0");
            // The participant id is parsed with Long.valueOf, so a non-numeric id throws
            // NumberFormatException here.
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberLong(reg.getNumeroDoc()));

            if (reg.getChaveNfe() != null) {
                writer.append(separator + reg.getChaveNfe());
            } else {
                writer.append(separator);
            }

            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            // Emission date is written twice, filling both date fields of the line.
            writer.append(separator + form.formatDate(reg.getDataEmissao()));

            if (reg.getCodTipoCTe() != null) {
                writer.append(separator + reg.getCodTipoCTe());
            } else {
                writer.append(separator);
            }

            writer.append(separator);
            writer.append(separator + form.formatNumber(reg.getValorDoc(), 2));
            writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));
            // getIndicadorTipoFrete() is dereferenced directly, so a null freight indicator throws
            // here.
            writer.append(separator + reg.getIndicadorTipoFrete().toString());
            writer.append(separator + form.formatNumber(reg.getValorTotMercadorias(), 2));

            // The ICMS base is only written when there is ICMS. Otherwise zero is written,
            // whatever base is stored.
            if (reg.getValorICMS() > 0) {
                writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));
            } else {
                writer.append(separator + form.formatNumber(0.0, 2));
            }
            writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
            writer.append(separator + form.formatNumber(0.0, 2));
            writer.append(separator);

            if (reg.getPlanoConta() != null) {
                writer.append(separator + form.formatNumberLong(reg.getPlanoConta()));
            } else {
                writer.append(separator);
            }

            if (reg.getCodMunicipioOrigem() != null) {
                writer.append(separator + reg.getCodMunicipioOrigem());
            } else {
                writer.append(separator);
            }

            if (reg.getCodMunicipioDestino() != null) {
                writer.append(separator + reg.getCodMunicipioDestino());
            } else {
                writer.append(separator);
            }

            writer.append(separator + endOfRegister);

            cont.soma1("D100");

            // Children must come right after their parent line, D130 first and then D160, because
            // the file layout is positional.
            this.writterRegD130Saida(writer, reg.getRegistrosD130());
            this.writterRegD160Saida(writer, reg.getRegistrosD160(), perfil);

        }
    }

    /**
     * A null list writes nothing. Each element must carry a complement: null fields are written as
     * the text "null" with no check.
     */
    private void writterRegD130Saida(PrintWriter writer, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (Iterator it = registrosD130.iterator(); it.hasNext();) {
                RegD130 reg = (RegD130) it.next();

                CtrcComplConhecimento compl = reg.getComplConhecimento();

                writer.append(separator + "D130");
                writer.append(separator + compl.getCodPartcipanteConsignatario());
                writer.append(separator + compl.getCodPartcipanteRedespacho());
                writer.append(separator + compl.getTipoFrete().toString());
                writer.append(separator + compl.getCodMunOrigem());
                writer.append(separator + compl.getCodMunDestino());
                writer.append(separator + compl.getPlacaVeiculo());
                writer.append(separator + form.formatNumber(compl.getVrLiqFrete(), 2));
                writer.append(separator + form.formatNumber(compl.getVrSecSat(), 2));
                writer.append(separator + form.formatNumber(compl.getVrDespacho(), 2));
                writer.append(separator + form.formatNumber(compl.getVrPedagio(), 2));
                writer.append(separator + form.formatNumber(compl.getVrOutros(), 2));
                writer.append(separator + form.formatNumber(compl.getVrTotalFrete(), 2));
                writer.append(separator + compl.getUf());

                writer.append(separator + endOfRegister);

                cont.soma1("D130");
            }
        }
    }

    /**
     * Each D160 line is followed at once by its own D161 and D162 lines, before the next D160.
     * That keeps the children under the correct parent.
     */
    private void writterRegD160Saida(PrintWriter writer, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Iterator it = registrosD160.iterator(); it.hasNext();) {
                RegD160 reg = (RegD160) it.next();

                CtrcCargaTransportada carga = reg.getCargaTransportada();

                writer.append(separator + "D160");
                writer.append(separator + carga.getDespacho());
                writer.append(separator + carga.getCnpjRemetente());
                // A null state registration, or "ISENTO" in any letter case, leaves the field
                // empty.
                if ((carga.getInscEstRemetente() != null) && (!carga.getInscEstRemetente().equalsIgnoreCase("ISENTO"))) {
                    writer.append(separator + carga.getInscEstRemetente());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + carga.getCodMunOrigem());
                if (carga.getCnpjDestinatario() != null) {
                    writer.append(separator + carga.getCnpjDestinatario());

                } else {
                    writer.append(separator);
                }
                if ((carga.getInscEstDestinatario() != null) && (!carga.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))) {
                    writer.append(separator + carga.getInscEstDestinatario());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + carga.getCodMunDestinatario());

                writer.append(separator + endOfRegister);

                cont.soma1("D160");

                this.writterRegD161Saida(writer, reg.getRegistroD161(), perfil);
                this.writterRegD162Saida(writer, reg.getRegistrosD162());
            }
        }
    }

    /**
     * D161 is written only for profile A. For any other profile, or a null register, nothing is
     * written and nothing is counted.
     */
    private void writterRegD161Saida(PrintWriter writer, RegD161 reg, char perfil) {
        if (perfil == PERFIL_A) {
            if (reg != null) {
                CtrcColetaEntrega coleta = reg.getColetaEntrega();

                writer.append(separator + "D161");
                writer.append(separator + coleta.getTipoTransporte().toString());
                if (coleta.getCnpjColeta() != null) {
                    writer.append(separator + coleta.getCnpjColeta());

                } else {
                    writer.append(separator);
                }
                if ((coleta.getInscEstColeta() != null) && (!coleta.getInscEstColeta().equalsIgnoreCase("ISENTO"))) {
                    writer.append(separator + coleta.getInscEstColeta());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + coleta.getCodMunColeta());

                if (coleta.getCnpjEntrega() != null) {
                    writer.append(separator + coleta.getCnpjEntrega());

                } else {
                    writer.append(separator);
                }
                if ((coleta.getInscEstEntrega() != null) && (!coleta.getInscEstEntrega().equalsIgnoreCase("ISENTO"))) {
                    writer.append(separator + coleta.getInscEstEntrega());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + coleta.getCodMunEntrega());

                writer.append(separator + endOfRegister);

                cont.soma1("D161");
            }
        }
    }

    private void writterRegD162Saida(PrintWriter writer, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Iterator it = registrosD162.iterator(); it.hasNext();) {
                RegD162 reg = (RegD162) it.next();

                CtrcDocumentosFiscais docFiscal = reg.getDocFiscais();

                writer.append(separator + "D162");

                if (docFiscal.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = docFiscal.getCodModeloDocFiscal().toString();
                    // A one-character model code is padded with a leading zero. For example, 1
                    // becomes "01" and 55 stays "55". A code that trims to any length other than 2
                    // also gets a zero in front.
                    if (codModDocFiscal.trim().length() == 2) {
                        writer.append(separator + docFiscal.getCodModeloDocFiscal().toString());
                    } else {
                        writer.append(separator + "0" + docFiscal.getCodModeloDocFiscal().toString());
                    }

                } else {
                    writer.append(separator);
                }
                if (docFiscal.getSerie() != null) {
                    writer.append(separator + docFiscal.getSerie());
                } else {
                    writer.append(separator);
                }
                // The document number has no null check, unlike the fields around it.
                writer.append(separator + docFiscal.getNumeroDoc().toString());

                if (docFiscal.getDataEmissao() != null) {
                    writer.append(separator + form.formatDate(docFiscal.getDataEmissao()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatNumber(docFiscal.getVrTotal(), 2));
                writer.append(separator + form.formatNumber(docFiscal.getVrMercadorias(), 2));
                // Quantity is written with zero decimals, while weights use two.
                writer.append(separator + form.formatNumber(docFiscal.getQuantidade(), 0));
                writer.append(separator + form.formatNumber(docFiscal.getPesoBruto(), 2));
                writer.append(separator + form.formatNumber(docFiscal.getPesoLiquido(), 2));

                writer.append(separator + endOfRegister);

                cont.soma1("D162");
            }
        }
    }

    /**
     * Same layout as writterRegD190Saida, except the last field carries the first D195 observation
     * id when one exists. A null list throws NullPointerException.
     */
    private void writterRegD190(PrintWriter writer, List<RegD190> registrosD190) {

        for (Iterator it = registrosD190.iterator(); it.hasNext();) {
            RegD190 reg = (RegD190) it.next();

            writer.append(separator + "D190");
            writer.append(separator + reg.getIncidenciaIcms());
            writer.append(separator + form.clearString(reg.getCfop()));
            writer.append(separator + form.formatNumber(reg.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorOperacao(), 2));
            // Same rule as in D100: the base is written only when ICMS is greater than 0.
            if (reg.getValorIcms() > 0) {
                writer.append(separator + form.formatNumber(reg.getBcCalculoIcms(), 2));
            } else {
                writer.append(separator + form.formatNumber(0.0, 2));
            }
            writer.append(separator + form.formatNumber(reg.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorNaoTribIcms(), 2));
            if (reg.getRegD195() != null && reg.getRegD195().size() > 0) {
                // Only the first D195 is referenced, and any others are ignored in this field.
                writer.append(separator + form.formatNumberLong(((RegD195) reg.getRegD195().get(0)).getIdObservacao()));
            } else {
                writer.append(separator);
            }

            writer.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Writes the last field empty. Callers must pass a non-null list.
     */
    private void writterRegD190Saida(PrintWriter writer, List<RegD190> livrosFiscais) {

        for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
            RegD190 reg = (RegD190) it.next();

            writer.append(separator + "D190");
            writer.append(separator + reg.getIncidenciaIcms());
            writer.append(separator + form.clearString(reg.getCfop()));
            writer.append(separator + form.formatNumber(reg.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorOperacao(), 2));
            if (reg.getValorIcms() > 0) {
                writer.append(separator + form.formatNumber(reg.getBcCalculoIcms(), 2));
            } else {
                writer.append(separator + form.formatNumber(0.0, 2));
            }
            writer.append(separator + form.formatNumber(reg.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorNaoTribIcms(), 2));
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Unlike D190, the ICMS base is written as stored, even when ICMS is zero. A null list throws.
     */
    private void writterRegD590(PrintWriter writer, List<RegD590> livrosFiscais) {

        for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
            RegD590 reg = (RegD590) it.next();

            writer.append(separator + "D590");
            writer.append(separator + reg.getIncidenciaIcms());
            writer.append(separator + form.clearString(reg.getCfop()));
            writer.append(separator + form.formatNumber(reg.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorOperacao(), 2));
            writer.append(separator + form.formatNumber(reg.getBcCalculoIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getBcCalculoIcmsSt(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcmsST(), 2));
            writer.append(separator + form.formatNumber(reg.getValorNaoTribIcms(), 2));
            if (reg.getObservacoesLv() != null) {
                writer.append(separator + form.formatNumberLong(reg.getObservacoesLv()));
            } else {
                writer.append(separator);
            }

            writer.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

    /**
     * The situation code is compared without regard to case, but unlike D100 the single-digit
     * forms "2" and "3" are not accepted. They fall through to the full branch.
     */
    private void writterRegD500(PrintWriter writer, RegD500 reg) {

        // situações 02 e 03: apenas os campos de identificação do documento
        if (reg.getCodSituacaoDoc().equalsIgnoreCase("02") || reg.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            writer.append(separator + "D500");
            // The first two fields are fixed at 0 and 1 in both branches, whatever the operation.
            writer.append(separator + "0");
            writer.append(separator + "1");
            writer.append(separator);
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(reg.getNumeroDoc()));
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            // Empty fields keep the field count equal to the full D500 layout.
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + endOfRegister);
        } else {
            writer.append(separator + "D500");
            writer.append(separator + "0");
            writer.append(separator + "1");
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(reg.getNumeroDoc()));
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            writer.append(separator + form.formatDate(reg.getDataEntSaida()));
            writer.append(separator + form.formatNumber(reg.getValorDoc(), 2));
            writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));
            writer.append(separator + form.formatNumber(reg.getValorTotMercadorias(), 2));
            // Two fields are always written as zero.
            writer.append(separator + form.formatNumber(0.0, 2));
            writer.append(separator + form.formatNumber(0.0, 2));
            writer.append(separator + form.formatNumber(reg.getValorDespAcessorias(), 2));
            writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
            if (reg.getObsFaturamento() != null) {
                writer.append(separator + form.formatNumberLong(reg.getObsFaturamento().getIdentificador()));
                // The observation is referenced on every line that uses it, but it is registered
                // only the first time its identifier appears.
                if (!hashObservacoes.containsKey(reg.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(reg.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(reg.getObsFaturamento().getNome());
                    hashObservacoes.put(reg.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(reg.getObsFaturamento().getIdentificador());
                }
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(reg.getValorPis(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCofins(), 2));
            if (reg.getPlanoConta() != null) {
                writer.append(separator + form.formatNumberLong(reg.getPlanoConta()));
            } else {
                writer.append(separator);
            }
            if (reg.getCodTipoAssinante() != null) {
                writer.append(separator + reg.getCodTipoAssinante());
            } else {
                writer.append(separator);
            }

            writer.append(separator + endOfRegister);

            // D590 lines have to follow their D500, so this call stays after the line terminator.
            writterRegD590(writer, reg.getLivrosFiscais());
        }

        // Counted once for either branch. The D590 lines are counted separately as they are
        // written.
        cont.soma1("D500");
    }

    private void writterC990(PrintWriter writer) {
        // The 990 line counts itself, so the increment comes before getNrLinhas reads the block
        // total.
        cont.soma1("C990");
        writer.append(separator + "C990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        writer.append(separator + endOfRegister);
    }

    private void writterD990(PrintWriter writer) {
        // The increment comes first here too, so D990 is included in the block D count it writes.
        cont.soma1("D990");
        writer.append(separator + "D990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        writer.append(separator + endOfRegister);
    }
}
