package selverio.service.impl.spedfiscal.versao007;

import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao007.model2.Reg450;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao007.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao007.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao007.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SpedWritter007 {

    private SpedFormat007 form = new SpedFormat007();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // Block D counts as having data when any of the three sources returns at least one D100 or
        // D500; a null source or null list counts as empty, so the block is written with only D001
        // and D990.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());

        // D001 is written before anything else in the block and carries 0 when data follows and 1
        // when the block is empty, so it has to be computed from the same comDados flag used
        // below.
        writterRegD001(p, comDados);
        if (comDados) {
            /* As observações ficam no HashSet para serem escritas uma única vez. */
            observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            // Each source is dereferenced here without a null check, because comDados only proves
            // that one of them is non-null; when, for example, only outgoing CT-e exist and
            // ctrcEnt or nfComunic is null, this throws NullPointerException.
            observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));

            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }
        // D990 closes the block whether or not data was written, so it must stay after both
        // generators and before the writer is closed.
        writterD990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegD001(PrintWriter p, boolean comDados) {
        // Every register starts with the separator and ends with a separator followed by CRLF, so
        // a line reads "|D001|0|" followed by CRLF; each field below is emitted as a leading
        // separator plus its value.
        p.append(separator + "D001");
        // comDados true writes 0 and false writes 1.
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);

        // Every register written also increments its own counter in cont under the register name;
        // the counts have to match the lines actually emitted.
        cont.soma1("D001");
    }

    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        // This writer always emits the fixed values 0 then 1 in the first two fields;
        // writterRegD100Saida emits them in reverse order.
        p.append(separator + "0");
        p.append(separator + "1");
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        // Empty positional field; removing it would shift every later column.
        p.append(separator);
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        if (r.getCodTipoCTe() != null) {
            // The leading empty string forces String concatenation; char plus a non-String value
            // would otherwise be added numerically.
            p.append("" + separator + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        p.append(separator);
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        // Same concatenation guard as above, since getIndicadorTipoFrete may not return a String.
        p.append("" + separator + r.getIndicadorTipoFrete());
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // The ICMS base is written only when the ICMS value is positive; otherwise the base is
        // reported as 0.00 even if one is set.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        // The observation id is written on the line, and the first time an id appears a Reg450 is
        // queued in hashObservacoes and observacoes so each observation text is collected only
        // once, in first-use order.
        if (r.getObsFaturamento() != null) {
            /* Inserir referência da observação */
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }

        if (r.getPlanoConta() != null) {
            p.append(separator + form.formatNumberLong(r.getPlanoConta()));
        } else {
            p.append(separator);
        }

        p.append(separator + endOfRegister);

        cont.soma1("D100");
    }

    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Situation codes 02/03 are accepted both with and without the leading zero; those
        // documents get a reduced D100 with participant, dates and values left empty, and no D130
        // or D160 children.
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2")
                || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            p.append(separator + "1");
            p.append(separator + "0");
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
            // Thirteen empty fields keep the reduced line the same width as the full D100 written
            // in the else branch.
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
            p.append(separator + "1");
            p.append(separator + "0");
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
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // Emission date is written in both date fields for outgoing documents, unlike
            // writterRegD100 which uses the entry/exit date for the second one.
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
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator);
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);

            cont.soma1("D100");
            // Children must follow their D100 directly, D130 before D160, because the file relies
            // on line order to attach child registers to the parent.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (Object o : registrosD130) {
                RegD130 r = (RegD130) o;
                CtrcComplConhecimento c = r.getComplConhecimento();
                p.append(separator + "D130");
                p.append(separator + c.getCodPartcipanteConsignatario());
                p.append(separator + c.getCodPartcipanteRedespacho());
                // getTipoFrete, getIndicadorTipoFrete and getTipoTransporte are dereferenced with
                // toString, so a null value throws NullPointerException instead of leaving the
                // field empty.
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
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // A state registration reading ISENTO (any case) is written as an empty field, the
                // same as null.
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
                // D161 and the D162 list are written right after their D160 so they stay grouped
                // under it.
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        // D161 is written only for profile A and when the record exists; other profiles skip it
        // entirely.
        if (perfil == PERFIL_A && r != null) {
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

    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                // A single-digit model code is left-padded with 0, for example 8 becomes 08; when
                // the code is null no field is written at all, so the rest of the line shifts left
                // by one column.
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + c.getCodModeloDocFiscal().toString());
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
                    }
                }
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getNumeroDoc().toString());
                // A null emission date likewise omits the field rather than writing an empty one.
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // Quantity is formatted with zero decimals; weights and values use two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);

                cont.soma1("D162");
            }
        }
    }

    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        // The list must be non-null here; unlike the D130/D160 writers there is no null guard.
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
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            /* Observação */
            if (r.getRegD195() != null && (r.getRegD195()).size() > 0) {
                p.append(separator + form.formatNumberLong(((RegD195) (r.getRegD195()).get(0)).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);

            cont.soma1("D190");
        }
    }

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
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // Outgoing D190 always leaves the observation field empty.
            p.append(separator);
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
            // D590 writes the ICMS base unconditionally, without the zero-ICMS rule applied in
            // D100 and D190.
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
}
