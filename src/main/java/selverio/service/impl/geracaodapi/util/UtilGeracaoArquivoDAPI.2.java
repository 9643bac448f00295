package selverio.service.impl.geracaodapi.util;

import selverio.model.vo.GeracaoDapi;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;

public class UtilGeracaoArquivoDAPI {
	Integer mesReferencia;
	Integer anoReferencia;
	Integer diaInicialReferencia;
	Integer diaFinalReferencia;
	Double tLinha1 = 0.0;
	Double tLinha2 = 0.0;
	Double tLinha3 = 0.0;
	Double tLinha4 = 0.0;
	Double tLinha5 = 0.0;
	Double tLinha6 = 0.0;
	Double tLinha7 = 0.0;
	Double tLinha8 = 0.0;
	Double tLinha9 = 0.0;
	Double tLinha10 = 0.0;
	Double tLinha11 = 0.0;

	private void createLinhaEntradaEstadual(
			HashMap h,
			GeracaoDapi vo,
			String linha,
			List linhasDapi) {
		String cst = (String) h.get("CST");
		Double baseCalculo = (Double) h.get("BASE_CALCULO");
		Double icmsIsento = (Double) h.get("ICMS_ISENTO");
		Double icmsOutros = (Double) h.get("ICMS_OUTROS");
		Double valorIcms = (Double) h.get("VALOR_ICMS");
		Double valorContabil = (Double) h.get("VALOR_CONTABIL");

		String inscricao =
			this.getFormatedStringZeros(
				this.getClearString(
					vo.getEmpresa().getPessoa().getComplemento().getInscEst()),
				13);

		if (cst.equals("000") || cst.equals("020")) {
			// Base Calculo
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"02",formatarValor(baseCalculo));
			linhasDapi.add(l);
			// VALOR_ICMS
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"03",formatarValor(valorIcms));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(valorContabil));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + valorContabil;
			tLinha2 = tLinha2 + baseCalculo;
			tLinha3 = tLinha3 + valorIcms;
		}
		if (cst.equals("020") || cst.equals("090")) {
			// ICMS ISENTO
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"06",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha6 = tLinha6 + icmsIsento;
			tLinha1 = tLinha1 + icmsIsento;
		}
		if (cst.equals("040")) {
			// ICMS ISENTO
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"05",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha5 = tLinha5 + icmsIsento;
			tLinha1 = tLinha1 + icmsIsento;
		}
		if (cst.equals("041")) {
			// ICMS OUTROS
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"11",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(valorContabil));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// ICMS ISENTO
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"06",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + valorContabil;
			tLinha6 = tLinha6 + icmsIsento;
			tLinha11 = tLinha11 + icmsOutros;
		}

		if (cst.equals("050")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"09",formatarValor(icmsOutros));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha9 = tLinha9 + icmsOutros;
		}
		if (cst.equals("051")) {
		}
		if (cst.equals("060")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"10",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}

			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha10 = tLinha10 + icmsOutros;
			tLinha1 = tLinha1 + icmsOutros;
		}
		if (cst.equals("090") || cst.equals("000")) {
			// ICMS OUTROS
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"11",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha11 = tLinha11 + icmsOutros;
			tLinha1 = tLinha1 + icmsOutros;
		}
	}

	private void createLinhaSaidaInterEstadual(
			HashMap h,
			GeracaoDapi vo,
			String linha,
			List linhasDapi)
			throws ExceptionService {
		String cst = (String) h.get("CST");
		Double baseCalculo = (Double) h.get("BASE_CALCULO");
		Double icmsIsento = (Double) h.get("ICMS_ISENTO");
		Double icmsOutros = (Double) h.get("ICMS_OUTROS");
		Double valorIcms = (Double) h.get("VALOR_ICMS");
		Double valorContabil = (Double) h.get("VALOR_CONTABIL");

		String inscricao =
			this.getFormatedStringZeros(
				this.getClearString(
					vo.getEmpresa().getPessoa().getComplemento().getInscEst()),
				13);

		if (cst.equals("000")) {
			// BASE CALCULO
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"02",formatarValor(baseCalculo));
			linhasDapi.add(l);

			// VALOR ICMS
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"03",formatarValor(valorIcms));
			linhasDapi.add(l);

			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(valorContabil));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"10",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}

			tLinha1 = tLinha1 + valorContabil;
			tLinha1 = tLinha1 + icmsOutros;
			tLinha10 = tLinha10 + icmsOutros;
			tLinha2 = tLinha2 + baseCalculo;
			tLinha3 = tLinha3 + valorIcms;
		}
		else if (cst.equals("020")) {
			// ISENTA
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"05",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsIsento;
			tLinha5 = tLinha5 + icmsIsento;
		}
		else if (cst.equals("040")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"04",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsIsento;
			tLinha4 = tLinha4 + icmsIsento;

		}
		else if (cst.equals("040")) {
			//ISENTA
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"05",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsIsento;
			tLinha5 = tLinha5 + icmsIsento;
		}
		else if (cst.equals("050")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"08",formatarValor(icmsOutros));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha8 = tLinha8 + icmsOutros;
		}
		else if (cst.equals("051")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"07",formatarValor(icmsOutros));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha7 = tLinha7 + icmsOutros;
		}
		else if (cst.equals("060")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"09",formatarValor(icmsOutros));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha9 = tLinha9 + icmsOutros;
		}
		else if (cst.equals("090")) {
			//ICMS OUTROS
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"10",formatarValor(icmsOutros));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha10 = tLinha10 + icmsOutros;
		}
		else if (cst.equals("041")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"06",formatarValor(icmsIsento));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha6 = tLinha6 + icmsIsento;
			tLinha1 = tLinha1 + icmsIsento;

		}
	}

	private List<LinhaTipo10> ordernarLista(List<LinhaTipo10> linhasSaidas) {
		if (linhasSaidas != null) {
			Collections.sort(linhasSaidas, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					LinhaTipo10 item1 = (LinhaTipo10) o1;
					LinhaTipo10 item2 = (LinhaTipo10) o2;

					if (!item1.getIdentificacaoLinha().equals(item2.getIdentificacaoLinha())) {
						Double vlr1 = new Double(item1.getIdentificacaoLinha());
						Double vlr2 = new Double(item2.getIdentificacaoLinha());
						return vlr1.compareTo(vlr2);
					} else {
						return new Double(item1.getIdentificacaoColuna()).compareTo(
							new Double(item2.getIdentificacaoColuna()));
					}
				}
			});
			return linhasSaidas;
		}
		return null;
	}

	private void escreverArquivo(List<LinhaTipo10> linhasSaidas, PrintWriter p) {
		for (LinhaTipo10 linha10 : linhasSaidas) {
			p.append("10");
			p.append(linha10.getInscricaoEstadualContribuinte());
			p.append(linha10.getAnoReferencia());
			p.append(linha10.getMesReferencia());
			p.append(linha10.getDiaFinalReferencia());
			p.append(linha10.getDiaInicialReferencia());
			p.append(linha10.getIdentificacaoLinha());
			p.append(linha10.getIdentificacaoColuna());
			p.append(linha10.getValorDeclarado());
			p.append(getFinalLine());
		}
	}

	// Walks the line/column grid and adds a zero-valued line for every combination missing from the list
	private List completarLinhas(List<LinhaTipo10> linhasSaidas,Integer linhaInicial,Integer linhaFinal,Integer colunaInicial,Integer colunaFinal,String inscricao) {
		List<LinhaTipo10> aux = new ArrayList<>();
		boolean sair = false;
		boolean achou = false;

		String colunaParametro = colunaInicial.toString().length() == 1 ? "0"+colunaInicial : colunaInicial.toString();
		String linhaParametro = "0"+linhaInicial;

		do {
			for (LinhaTipo10 linhaDec : linhasSaidas) {
				achou = false;
				String linhaLista = linhaDec.getIdentificacaoLinha();
				String colunaLista = linhaDec.getIdentificacaoColuna();
				colunaParametro = colunaInicial.toString().length() == 1 ? "0"+colunaInicial : colunaInicial.toString();
				linhaParametro = "0"+linhaInicial;

				System.err.println("LISTA = "+linhaLista+"-"+colunaLista);
				System.err.println("PARAMETRO = "+linhaParametro + " - "+colunaParametro);

				if (linhaLista.equals(linhaParametro) && colunaLista.equals(colunaParametro)) {
					achou = true;
					aux.add(linhaDec);
					if (linhaInicial > linhaFinal) {
						sair = true;
					}
					break;
				} else {
					if (linhaInicial > linhaFinal) {
						sair = true;
						break;
					}
				}
			}
			if (!achou && !sair) {
				LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linhaParametro,colunaParametro,formatarValor(0.0));
				System.err.println(l.getIdentificacaoLinha()+"-"+l.getIdentificacaoColuna());
				aux.add(l);
				linhasSaidas.add(l);
				if (colunaInicial.equals(colunaFinal)) {
					linhaInicial = linhaInicial + 1;
					colunaInicial = 1;
				} else {
					colunaInicial = colunaInicial + 1;
				}
			} else {
				if (colunaInicial.equals(colunaFinal)) {
					linhaInicial = linhaInicial + 1;
					colunaInicial = 1;
				} else {
					colunaInicial = colunaInicial + 1;
				}
			}
		} while(!sair);
		return aux;
	}
}
