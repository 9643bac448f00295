package selverio.service.impl.spedfiscal.versao010;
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
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model2.Reg450;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao010.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao010.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao010.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;

public class SpedWritter010 {

	private SpedFormat010 form = new SpedFormat010();
	/**
	 * Every register starts with the separator and ends with separator plus CRLF, so each line
	 * reads "|REG|...|" followed by "\r\n".
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private HashSet observacoesLancFiscal = new HashSet<>();
	private ContadorRegistros cont = new ContadorRegistros();
	private char PERFIL_A = 'A';
	private HashMap hashObservacoes = new HashMap<>();
	private List observacoes = new ArrayList<>();

	private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException, ExceptionDatabase {

		// The block goes to a temporary file that the caller receives and is responsible for; the
		// writer is closed before returning.
		File f = File.createTempFile("sped_bloco_d", ".txt");
		PrintWriter p = new PrintWriter(f);

		BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
		BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
		BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

		// The block counts as having data when any of the three sources returns a non-empty D100
		// or D500 list; null sources and null lists count as empty.
		boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty()) || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()) || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());

		writterRegD001(p, comDados);

		if (comDados) {
			// The observations go into a HashSet, so an observation shared by several documents or
			// sources is kept only once.
			observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
			observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
			observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
			gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
			gerarBlocoD500(p, nfComunic);
		}

		// D990 is written whether or not the block has data. It must come last so the counts
		// gathered through cont.soma1 include every register written above.
		writterD990(p);
		p.flush();
		p.close();

		return f;
	}

	private void writterRegD001(PrintWriter p, boolean comDados) {
		p.append(separator + "D001");
		// The D001 indicator is inverted relative to the flag: 0 means the block has data, 1 means
		// it has none.
		p.append(separator + String.valueOf(comDados ? 0 : 1));
		p.append(separator + endOfRegister);
		cont.soma1("D001");
	}

	private void writterRegD100(PrintWriter p, RegD100 r) {
		p.append(separator + "D100");
		// Inbound documents write 0 then 1 in these two fields, while outbound documents write 1
		// then 0.
		p.append(separator + "0");
		p.append(separator + "1");
		p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		p.append(separator + r.getCodModDocFiscal());
		p.append(separator + r.getCodSituacaoDoc());
		p.append(separator + r.getSerie());
		p.append(separator);
		p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
		if (r.getChaveNfe() != null)
			p.append(separator + r.getChaveNfe());
		else
			p.append(separator);
		p.append(separator + form.formatDate(r.getDataEmissao()));
		p.append(separator + form.formatDate(r.getDataEntSaida()));
		if (r.getCodTipoCTe() != null)
			p.append("" + separator + r.getCodTipoCTe());
		else
			p.append(separator);
		p.append(separator);
		p.append(separator + form.formatNumber(r.getValorDoc(), 2));
		p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
		// The leading "" keeps the separator and the indicator joined as text rather than added
		// arithmetically.
		p.append("" + separator + r.getIndicadorTipoFrete());
		p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
		// The ICMS base is written only when ICMS is positive; otherwise the field is 0.00 even if
		// a base is stored.
		if (r.getValorICMS() > 0)
			p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
		else
			p.append(separator + form.formatNumber(0.0d, 2));
		p.append(separator + form.formatNumber(r.getValorICMS(), 2));
		p.append(separator + form.formatNumber(0.0d, 2));

		if (r.getObsFaturamento() != null) {
			p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
			// hashObservacoes keeps one Reg450 per observation identifier. The observacoes list
			// records identifiers in the order they were first seen, so a repeated identifier is
			// not added twice.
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

		if (r.getPlanoConta() != null)
			p.append(separator + form.formatNumberLong(r.getPlanoConta()));
		else
			p.append(separator);

		p.append(separator + endOfRegister);
		cont.soma1("D100");

	}

	private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
		// cancelled documents (situation 02/03) carry only their identification fields
		if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2") || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
			p.append(separator + "D100");
			p.append(separator + "1");
			p.append(separator + "0");
			// A cancelled document leaves the participant field empty even when one is set.
			p.append(separator); // idParticipante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator);
			p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
			if (r.getChaveNfe() != null)
				p.append(separator + r.getChaveNfe());
			else
				p.append(separator);
			// These thirteen empty fields keep the cancelled record at the same field count as a
			// full D100 line, so the columns after the key still line up.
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
			if (r.getChaveNfe() != null)
				p.append(separator + r.getChaveNfe());
			else
				p.append(separator);
			p.append(separator + form.formatDate(r.getDataEmissao()));
			// The issue date is written in both date fields of an outbound document.
			p.append(separator + form.formatDate(r.getDataEmissao()));
			if (r.getCodTipoCTe() != null)
				p.append(separator + r.getCodTipoCTe());
			else 
				p.append(separator);
			p.append(separator);
			p.append(separator + form.formatNumber(r.getValorDoc(), 2));
			p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
			p.append(separator + r.getIndicadorTipoFrete().toString());
			p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
			if (r.getValorICMS() > 0)
				p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			else
				p.append(separator + form.formatNumber(0.0d, 2));
			p.append(separator + form.formatNumber(r.getValorICMS(), 2));
			p.append(separator + form.formatNumber(0.0d, 2));
			// The observation field is always empty for outbound documents, so they add no Reg450
			// entries.
			p.append(separator);
			if (r.getPlanoConta() != null)
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			else
				p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D100");

			// Child records D130 and D160 are written right after their D100, so they stay grouped
			// under that parent in the file.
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
				if (c.getInscEstRemetente() != null) {
					// An "ISENTO" state registration, in any letter case, is written as an empty
					// field, the same as a null one.
					if (!c.getInscEstRemetente().equalsIgnoreCase("ISENTO"))
						p.append(separator + c.getInscEstRemetente());
					else
						p.append(separator);
				} else {
					p.append(separator);
				}
				p.append(separator + c.getCodMunOrigem());
				if (c.getCnpjDestinatario() != null)
					p.append(separator + c.getCnpjDestinatario());
				else
					p.append(separator);
				if (c.getInscEstDestinatario() != null) {
					if (!c.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))
						p.append(separator + c.getInscEstDestinatario());
					else
						p.append(separator);
				} else {
					p.append(separator);
				}
				p.append(separator + c.getCodMunDestinatario());
				p.append(separator + endOfRegister);
				cont.soma1("D160");
				// D161 and D162 follow each D160 immediately, so they stay nested under the cargo
				// record that owns them.
				writterRegD161Saida(p, r.getRegistroD161(), perfil);
				writterRegD162Saida(p, r.getRegistrosD162());
			}
		}
	}

	private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {

		// D161 is written only for profile A and only when the record exists; other profiles emit
		// nothing here.
		if (perfil == PERFIL_A && r != null) {
			CtrcColetaEntrega c = r.getColetaEntrega();
			p.append(separator + "D161");
			p.append(separator + c.getTipoTransporte().toString());
			if (c.getCnpjColeta() != null)
				p.append(separator + c.getCnpjColeta());
			else
				p.append(separator);
			if (c.getInscEstColeta() != null) {
				if (!c.getInscEstColeta().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstColeta());
				else
					p.append(separator);
			} else {
				p.append(separator);
			}
			p.append(separator + c.getCodMunColeta());
			if (c.getCnpjEntrega() != null)
				p.append(separator + c.getCnpjEntrega());
			else
				p.append(separator);
			if (c.getInscEstEntrega() != null) {
				if (!c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstEntrega());
				else
					p.append(separator);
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
					// A model code that is not two characters after trimming gets a leading zero;
					// for example "8" becomes "08".
					if (codModDocFiscal.trim().length() == 2)
						p.append(separator + c.getCodModeloDocFiscal().toString());
					else
						p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
				} else {
					p.append(separator);
				}
				if (c.getSerie() != null)
					p.append(separator + c.getSerie());
				else
					p.append(separator);
				// The document number has no null branch, so a D162 entry must always carry one.
				p.append(separator + c.getNumeroDoc().toString());
				if (c.getDataEmissao() != null)
					p.append(separator + form.formatDate(c.getDataEmissao()));
				else
					p.append(separator);
				p.append(separator + form.formatNumber(c.getVrTotal(), 2));
				p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
				// Quantity is written with no decimal places, while the weights keep two.
				p.append(separator + form.formatNumber(c.getQuantidade(), 0));
				p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
				p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
				p.append(separator + endOfRegister);
				cont.soma1("D162");
			}
		}
	}

	/**
	 * The list is iterated without a null check, so callers must pass a non-null list; an empty
	 * list writes nothing.
	 */
	private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
		for (Object o : registrosD190) {
			RegD190 r = (RegD190) o;
			p.append(separator + "D190");
			p.append(separator + r.getIncidenciaIcms());
			p.append(separator + form.clearString(r.getCfop()));
			p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
			if (r.getValorIcms() > 0)
				p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			else
				p.append(separator + form.formatNumber(0.0d, 2));
			p.append(separator + form.formatNumber(r.getValorIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
			// Only the first D195 observation is referenced in the D190 line, even when several
			// are attached.
			if (r.getRegD195() != null && r.getRegD195().size() > 0) {
				p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao()));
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

			if (r.getValorIcms() > 0)
				p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			else
				p.append(separator + form.formatNumber(0.0d, 2));
			p.append(separator + form.formatNumber(r.getValorIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
			// Outbound D190 lines always leave the observation field empty.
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

			// Unlike D190, the D590 base is written as stored, without checking whether ICMS is
			// positive.
			p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorIcms(), 2));
			p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
			p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
			p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
			// A null observation reference gives an empty last field instead of a number.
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
