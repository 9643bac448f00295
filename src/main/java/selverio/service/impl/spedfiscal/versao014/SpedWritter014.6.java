package selverio.service.impl.spedfiscal.versao014;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg450;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD590;

public class SpedWritter014 {

	private SpedFormat014 form = new SpedFormat014();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private ContadorRegistros cont = new ContadorRegistros();
	private char PERFIL_A = 'A';
	private HashMap hashObservacoes = new HashMap();
	private List observacoes = new ArrayList();

	/**
	 * Writes one D100 line and, for regular documents, its D130 and D160 children right after it,
	 * so children always follow their parent. Situation codes 02/2 and 03/3 take the blank branch;
	 * both the two-digit and one-digit forms are checked.
	 */
	private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
		// documentos cancelados (02) ou inutilizados (03) saem com os campos em branco
		if (!r.getCodSituacaoDoc().equals("02")
				&& !r.getCodSituacaoDoc().equals("2")
				&& !r.getCodSituacaoDoc().equals("03")
				&& !r.getCodSituacaoDoc().equals("3")) {
			p.append(separator + "D100");
			String cfop = r.getCfop();
			// A CFOP starting with 1, 2 or 3 marks the operation indicator as 0, anything else,
			// including a null CFOP, as 1. For example "5353" gives 1 and "2353" gives 0.
			if (cfop != null && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3")))
				p.append(separator + "0");
			else
				p.append(separator + "1");

			p.append(separator + "0");

			// getIdParticipante is parsed with Long.valueOf, so a null or non-numeric id throws
			// here and the line is left half written.
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // cod participante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator + ""); // SUBSERIE nao utilizada
			p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
			if (r.getChaveNfe() != null) {
				p.append(separator + r.getChaveNfe());
			} else {
				p.append(separator + ""); // chave nao utilizada
			}
			p.append(separator + form.formatDate(r.getDataEmissao())); // data de emissao
			p.append(separator + form.formatDate(r.getDataEmissao())); // data entrada ou saida
			if (r.getCodTipoCTe() != null) {
				p.append(separator + r.getCodTipoCTe());
			} else {
				p.append(separator + ""); // tipo prestacao nao utilizada
			}

			// Empty field kept so the later values stay in their column positions; removing any
			// bare separator shifts every following field.
			p.append(separator);

			p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // valor documento
			p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // valor desconto
			p.append(separator + r.getIndicadorTipoFrete().toString()); // tipo frete
			p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // valor mercadorias

			// The ICMS base is printed only when the ICMS value is positive; otherwise 0,00 is
			// written even if a base exists.
			if (r.getValorICMS() > 0) {
				p.append(separator + form.formatNumber(r.getValorBCIcms(), 2)); // Valor Bc Icms
			} else {
				p.append(separator + form.formatNumber(0d, 2));
			}
			p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // Valor Icms
			p.append(separator + form.formatNumber(0d, 2));

			p.append(separator);

			if (r.getPlanoConta() != null) {
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			} else {
				p.append(separator); // plano conta
			}

			if (r.getCodMunicipioOrigem() != null) {
				p.append(separator + r.getCodMunicipioOrigem());
			} else {
				p.append(separator); // municipio origem
			}

			if (r.getCodMunicipioDestino() != null) {
				p.append(separator + r.getCodMunicipioDestino());
			} else {
				p.append(separator); // municipio destino
			}

			p.append(separator + endOfRegister);
			cont.soma1("D100");

			// Children are written only for regular documents; cancelled or voided ones never get
			// D130 or D160 lines.
			writterRegD130Saida(p, r.getRegistrosD130());
			writterRegD160Saida(p, r.getRegistrosD160(), perfil);

		} else {
			// Blank branch: same field count as the regular branch, but only the identifying
			// fields (model, situation, series, number, key) carry values.
			p.append(separator + "D100");
			String cfop = r.getCfop();
			if (cfop != null && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3")))
				p.append(separator + "0");
			else
				p.append(separator + "1");

			p.append(separator + "0");

			p.append(separator); // cod participante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator + ""); // SUBSERIE nao utilizada
			p.append(separator + form.formatNumberLong(r.getNumeroDoc()));

			if (r.getChaveNfe() != null) {
				p.append(separator + r.getChaveNfe());
			} else {
				p.append(separator + ""); // chave nao utilizada
			}

			p.append(separator); // data de emissao
			p.append(separator); // data entrada ou saida
			p.append(separator); // tipo prestacao cte
			p.append(separator);

			p.append(separator); // valor documento
			p.append(separator); // valor desconto
			p.append(separator); // tipo frete
			p.append(separator + ""); // valor mercadorias

			p.append(separator + ""); // Valor Bc Icms
			p.append(separator + ""); // Valor Icms
			p.append(separator + "");

			p.append(separator);

			p.append(separator); // plano conta
			p.append(separator); // municipio origem
			p.append(separator); // municipio destino

			p.append(separator + endOfRegister);
			cont.soma1("D100");
		}
	}

	/**
	 * Writes one D130 per entry; a null list writes nothing. getComplConhecimento must not be
	 * null, or the first append throws.
	 */
	private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
		if (registrosD130 != null) {
			for (RegD130 r : registrosD130) {
				CtrcComplConhecimento c = r.getComplConhecimento();
				p.append(separator + "D130");
				// Nullable values here are concatenated as they are, so a null field is written as
				// the text "null".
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
	 * Each D160 is followed directly by its own D161 and D162 lines, keeping the parent-child
	 * order of the file.
	 */
	private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
		if (registrosD160 != null) {
			for (RegD160 r : registrosD160) {
				CtrcCargaTransportada c = r.getCargaTransportada();
				p.append(separator + "D160");
				p.append(separator + c.getDespacho());
				p.append(separator + c.getCnpjRemetente());
				// An inscription equal to "ISENTO" in any case is written as an empty field, the
				// same as a null one.
				if (c.getInscEstRemetente() != null && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstRemetente());
				else
					p.append(separator + "");

				p.append(separator + c.getCodMunOrigem());
				if (c.getCnpjDestinatario() != null)
					p.append(separator + c.getCnpjDestinatario());
				else
					p.append(separator + "");

				if (c.getInscEstDestinatario() != null && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstDestinatario());
				else
					p.append(separator + "");

				p.append(separator + c.getCodMunDestinatario());
				p.append(separator + endOfRegister);
				cont.soma1("D160");

				writterRegD161Saida(p, r.getRegistroD161(), perfil);
				writterRegD162Saida(p, r.getRegistrosD162());
			}
		}
	}

	/**
	 * D161 is written only for profile A and only when the record is present; other profiles skip
	 * it silently.
	 */
	private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
		if (perfil == PERFIL_A) {
			if (r != null) {
				CtrcColetaEntrega c = r.getColetaEntrega();
				p.append(separator + "D161");
				p.append(separator + c.getTipoTransporte().toString());
				if (c.getCnpjColeta() != null)
					p.append(separator + c.getCnpjColeta());
				else
					p.append(separator + "");

				if (c.getInscEstColeta() != null && !c.getInscEstColeta().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstColeta());
				else
					p.append(separator + "");

				p.append(separator + c.getCodMunColeta());
				if (c.getCnpjEntrega() != null)
					p.append(separator + c.getCnpjEntrega());
				else
					p.append(separator + "");

				if (c.getInscEstEntrega() != null && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstEntrega());
				else
					p.append(separator + "");

				p.append(separator + c.getCodMunEntrega());
				p.append(separator + endOfRegister);
				cont.soma1("D161");
			}
		}
	}

	/**
	 * Writes one D162 per fiscal document; a null list writes nothing.
	 */
	private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
		if (registrosD162 != null) {
			for (RegD162 r : registrosD162) {
				CtrcDocumentosFiscais c = r.getDocFiscais();
				p.append(separator + "D162");
				if (c.getCodModeloDocFiscal() != null) {
					String codModDocFiscal = c.getCodModeloDocFiscal().toString();
					// A model code that is not two characters long after trimming gets a leading
					// zero, so 1 becomes "01". A three-character code would become four
					// characters.
					if (codModDocFiscal.trim().length() == 2) {
						p.append(separator + c.getCodModeloDocFiscal().toString());
					} else {
						p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
					}
				} else {
					p.append(separator + "");
				}

				if (c.getSerie() != null) {
					p.append(separator + c.getSerie());
				} else {
					p.append(separator + "");
				}

				// getNumeroDoc is not null-checked here, unlike series and date.
				p.append(separator + c.getNumeroDoc().toString());

				if (c.getDataEmissao() != null)
					p.append(separator + form.formatDate(c.getDataEmissao()));
				else
					p.append(separator + "");

				p.append(separator + form.formatNumber(c.getVrTotal(), 2));
				p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
				// Quantity is printed with no decimal places, while weights keep two.
				p.append(separator + form.formatNumber(c.getQuantidade(), 0));
				p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
				p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
				p.append(separator + endOfRegister);

				cont.soma1("D162");
			}
		}
	}


	/**
	 * Unlike writterRegD190Saida, this fills the observation field from the first D195 entry only;
	 * later D195 entries do not reach this line. A null list throws here.
	 */
	private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
		for (RegD190 r : registrosD190) {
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

			if (r.getRegD195() != null && r.getRegD195().size() > 0)
				p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao()));
			else
				p.append(separator + "");

			p.append(separator + endOfRegister);
			cont.soma1("D190");
		}
	}

	/**
	 * Same layout as writterRegD190, but the observation code is always blank.
	 */
	private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
		for (RegD190 r : livrosFiscais) {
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
			p.append(separator + ""); // codigo da observacao

			p.append(separator + endOfRegister);
			cont.soma1("D190");
		}
	}

	/**
	 * D590 lines follow their D500 and are counted one per entry; a null list throws.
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
			// observacao
			if (r.getObservacoesLv() != null)
				p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
			else
				p.append(separator + "");

			p.append(separator + endOfRegister);
			cont.soma1("D590");
		}
	}

	/**
	 * Regular documents write D500 followed by their D590 lines; situations 02 and 03 write a
	 * blank D500 with no children. Unlike D100, only the two-digit codes are matched here, so "2"
	 * or "3" takes the regular branch.
	 */
	private void writterRegD500(PrintWriter p, RegD500 r) {
		if (!r.getCodSituacaoDoc().equalsIgnoreCase("02") && !r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
			p.append(separator + "D500");
			p.append(separator + "0");
			p.append(separator + "1");
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // cod participante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie()); // serie
			p.append(separator + "");
			p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator + form.formatDate(r.getDataEntSaida()));
			p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // valor documento
			p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // valor desconto
			p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // valor mercadorias
			p.append(separator + form.formatNumber(0d, 2));
			p.append(separator + form.formatNumber(0d, 2));
			p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2)); // despesas acessorias
			p.append(separator + form.formatNumber(r.getValorBCIcms(), 2)); // valor BASE CALCULO
			p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // valor ICMS

			// Each observation id is registered once: the map prevents duplicates and the list
			// keeps first-seen order for later Reg450 output.
			if (r.getObsFaturamento() != null) {
				p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
				if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
					Reg450 reg450 = new Reg450();
					reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
					reg450.setDescricao(r.getObsFaturamento().getNome());
					hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
					observacoes.add(r.getObsFaturamento().getIdentificador());
				}
			} else {
				p.append(separator + ""); // observacoes notas fiscais
			}

			p.append(separator + form.formatNumber(r.getValorPis(), 2)); // valor PIS
			p.append(separator + form.formatNumber(r.getValorCofins(), 2)); // valor COFINS

			if (r.getPlanoConta() != null) {
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			} else {
				p.append(separator + "");
			}

			if (r.getCodTipoAssinante() != null) {
				p.append(separator + r.getCodTipoAssinante());
			} else {
				p.append(separator + "");
			}

			p.append(separator + endOfRegister);
			writterRegD590(p, r.getLivrosFiscais());
		} else {
			p.append(separator + "D500");
			p.append(separator + "0");
			p.append(separator + "1");
			p.append(separator + ""); // cod participante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie()); // serie
			p.append(separator + "");
			p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator + ""); //data entrada ou saida
			p.append(separator + ""); // valor documento
			p.append(separator + ""); // valor desconto
			p.append(separator + ""); // valor mercadorias
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + ""); // despesas acessorias
			p.append(separator + ""); // valor BASE CALCULO
			p.append(separator + ""); // valor ICMS
			p.append(separator + ""); // observacoes notas fiscais
			p.append(separator + ""); // valor PIS
			p.append(separator + ""); // valor COFINS
			p.append(separator + ""); // plano conta
			p.append(separator + ""); // cod Tipo Assinante
			p.append(separator + endOfRegister);
		}

		// D500 is counted after its D590 children, in both branches; the block total is the same
		// either way.
		cont.soma1("D500");
	}

	private void writterC990(PrintWriter p) {
		// C990 is counted before its own line is written so the total read back from
		// getNrLinhas('C') includes this closing record.
		cont.soma1("C990");
		p.append(separator + "C990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
		p.append(separator + endOfRegister);
	}

	private void writterD990(PrintWriter p) {
		// D990 is counted before reading the total so the closing record counts itself in the
		// block D line count.
		cont.soma1("D990");
		p.append(separator + "D990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
		p.append(separator + endOfRegister);
	}
}
