/*
 * Builds a semicolon-separated text export from the item rows of own and third-party invoices of
 * one Empresa between two dates. gerarArquivoImaSICCA fetches both row lists from their DAOs.
 * criarArquivo then passes one StringBuilder first through the own-invoice writer and then through
 * the third-party writer, so own rows come first. Each row is a HashMap keyed by column name and
 * becomes one newline-terminated line of fields in a fixed order. The first missing required field
 * throws ServiceFieldError, which ends the whole export and drops every line already built.
 */
package selverio.service.impl.servicegeracaoarqimasicca;

import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ServiceFieldError;
import selverio.tools.ClearUtil;

class UtilGeracaoArqIMASICCA {
	
	/**
	 * Both queries use the same dates and Empresa; the third-party list is fetched first but
	 * written after the own-invoice list.
	 */
	Object gerarArquivoImaSICCA(Date dataInicial, Date dataFinal, Empresa empresa) throws ServiceFieldError{
		List notaTerceiros = CoreDAOFactory.getInstance().getDAONotaFiscalTerceiros().getItensNotaTerceirosIMASICCA(dataInicial, dataFinal, empresa);
		List notaPropria = CoreDAOFactory.getInstance().getDAONotaFiscalPropria().getItensNotaPropriaIMASICCA(dataInicial, dataFinal, empresa);
		
		return criarArquivo(notaTerceiros, notaPropria);
	}

	/**
	 * Returns the finished text as a String, though typed Object; an exception from either writer
	 * means nothing is returned.
	 */
	private Object criarArquivo(List notaTerceiros, List notaPropria) throws ServiceFieldError{
		StringBuilder strw = new StringBuilder();
		
		// Both writers append to and return the same builder, so the reassignments keep one buffer
		// and this call order puts own-invoice lines before third-party lines; two empty lists
		// give an empty string.
		strw = gerarArquivoNotaPropria(strw, notaPropria);
		strw = gerarArquivoNotaTerceiros(strw, notaTerceiros);
		
		return strw.toString();
	}

	/**
	 * Appends one line per own-invoice row; movement type 1 makes address, client municipality
	 * code and property name required, while other types write an empty field for a missing one.
	 */
	private StringBuilder gerarArquivoNotaPropria(StringBuilder strw, List notaPropria) throws ServiceFieldError {
		for(Object o:notaPropria){
			// Each element must be a HashMap, or the cast throws ClassCastException.
			HashMap h = (HashMap)o;			
			String nrNota = "";
			
			// Each check treats a null value and one whose toString is empty alike; the first
			// field that fails throws, and the nesting makes every later field depend on the
			// earlier ones passing.
			if (h.get("CNPJ")==null || h.get("CNPJ").toString().isEmpty()){
				throw new ServiceFieldError("Primeiro, informe o CNPJ da empresa da Nota Própria: " + h.get("NUMERO_NOTA").toString() + "!");
			}
			else{
				// Codes and numbers pass through ClearUtil.refina before being written, while
				// names and addresses are upper-cased instead.
				strw.append(ClearUtil.refina(h.get("CNPJ").toString()));
				
				if (h.get("TIPO_MOVIMENTACAO")==null || h.get("TIPO_MOVIMENTACAO").toString().isEmpty()){
					throw new ServiceFieldError("Primeiro, informe o Tipo de Movimentação da Nota Própria: " + h.get("NUMERO_NOTA").toString() + "!");
				}
				else{
					// equals compares with a boxed Short, so the stored value must be a Short:
					// Short 2 writes ENTRADA and Short 1 writes SAIDA, but an Integer 2 would
					// match neither.
					if (h.get("TIPO_MOVIMENTACAO").equals((short)2))
						strw.append(";").append("ENTRADA");
					else if (h.get("TIPO_MOVIMENTACAO").equals((short)1))
						strw.append(";").append("SAIDA");
						
					if (h.get("NUMERO_NOTA")==null || h.get("NUMERO_NOTA").toString().isEmpty()){
						throw new ServiceFieldError("Existem Notas Próprias sem o Número da Nota informado!");
					}
					else{
						strw.append(";").append(ClearUtil.refina(h.get("NUMERO_NOTA").toString()));
						// Kept for the error messages of every later field; the written copy is
						// refined, this one is the raw text.
						nrNota = h.get("NUMERO_NOTA").toString();
						
						if (h.get("SERIE_NOTA")==null || h.get("SERIE_NOTA").toString().isEmpty()){
							throw new ServiceFieldError("Primeiro, informe a Série da Nota Própria: " + nrNota + "!");
						}
						else{
							strw.append(";").append(ClearUtil.refina(h.get("SERIE_NOTA").toString()));
							
							if (h.get("DATA_ENTRADA_SAIDA")==null || h.get("DATA_ENTRADA_SAIDA").toString().isEmpty()){
								throw new ServiceFieldError("Primeiro, informe a Data de Emissão da Nota Própria: " + nrNota + "!");
							}
							else{
								// The date is written in its own toString form with no formatting
								// here, so its shape depends on the type the DAO puts in the map.
								strw.append(";").append(h.get("DATA_ENTRADA_SAIDA"));
								
								if (h.get("RAZAO_SOCIAL")==null || h.get("RAZAO_SOCIAL").toString().isEmpty()){
									throw new ServiceFieldError("Primeiro, informe a Razão Social do Cliente da Nota Própria: " + nrNota + "!");
								}
								else{
									strw.append(";").append(h.get("RAZAO_SOCIAL").toString().toUpperCase());
									
									if (h.get("CPF_CNPJ")==null || h.get("CPF_CNPJ").toString().isEmpty()){
										throw new ServiceFieldError("Primeiro, informe o CPF/CNPJ do Cliente da Nota Própria: " + nrNota + "!");
									}
									else{
										strw.append(";").append(ClearUtil.refina(h.get("CPF_CNPJ").toString()));
										
										// For movement type 1 a missing address throws; for any
										// other type an empty field is written so the columns
										// after it keep their positions.
										if (h.get("ENDERECO")==null || h.get("ENDERECO").toString().isEmpty()){
											if (h.get("TIPO_MOVIMENTACAO").equals((short)1)){
												throw new ServiceFieldError("Primeiro, informe o Endereco do Cliente da Nota Própria: " + nrNota + "!");
											}
											else //Quando o tipo de movimentação for de entrada, é possível que este campo esteja vazio
												strw.append(";");
										}
										else
											strw.append(";").append(h.get("ENDERECO").toString().toUpperCase());
										
										if (h.get("CODIGO_MUNICIPIO")==null || h.get("CODIGO_MUNICIPIO").toString().isEmpty()){
											if (h.get("TIPO_MOVIMENTACAO").equals((short)1)){
												throw new ServiceFieldError("Primeiro, informe o Código do Município do Cliente da Nota Própria: " + nrNota + "!");
											}
											else
												strw.append(";");
										}
										else
											strw.append(";").append(ClearUtil.refina(h.get("CODIGO_MUNICIPIO").toString()));
										
										// This separator adds an empty column between the client
										// municipality code and the property name on every line.
										strw.append(";");
										if (h.get("NOME_PROPRIEDADE")==null || h.get("NOME_PROPRIEDADE").toString().isEmpty()){
											if (h.get("TIPO_MOVIMENTACAO").equals((short)1)){
												throw new ServiceFieldError("Primeiro, informe o Nome da Propriedade da Nota Própria: " + nrNota + "!");
											}
											else
												strw.append(";");
										}
										else
											strw.append(";").append(h.get("NOME_PROPRIEDADE").toString().toUpperCase());
										
										// The property's state registration is optional for every
										// movement type and becomes an empty field when absent.
										if (h.get("INSCRICAO_ESTADUAL_PROPRIEDADE")==null || h.get("INSCRICAO_ESTADUAL_PROPRIEDADE").toString().isEmpty()){
											strw.append(";");
										}
										else
											strw.append(";").append(ClearUtil.refina(h.get("INSCRICAO_ESTADUAL_PROPRIEDADE").toString()));
										
										// From here on property municipality code,
										// NR_REGISTRO_AGROTOXICO_MAPA, quantity and packaging are
										// required for every row.
										if (h.get("CODIGO_MUNICIPIO_PROPRIEDADE")==null || h.get("CODIGO_MUNICIPIO_PROPRIEDADE").toString().isEmpty()){
											throw new ServiceFieldError("Primeiro, informe o Código do Município da Propriedade da Nota Própria: " + nrNota + "!");
										}
										else
											strw.append(";").append(ClearUtil.refina(h.get("CODIGO_MUNICIPIO_PROPRIEDADE").toString()));
										
										if (h.get("NR_REGISTRO_AGROTOXICO_MAPA")==null || h.get("NR_REGISTRO_AGROTOXICO_MAPA").toString().isEmpty()){
											throw new ServiceFieldError("Primeiro, informe o Nr. de Registro Agrotóxico no MAPA dos Produtos da Nota Própria: " + nrNota + "!");
										}
										else
											strw.append(";").append(ClearUtil.refina(h.get("NR_REGISTRO_AGROTOXICO_MAPA").toString())); 
										
										// The quantity is formatted with pt-BR locale and four
										// decimals, so 12.5 is written as 12,5000; the value must
										// be a type %f accepts or String.format throws
										// IllegalFormatConversionException.
										if (h.get("QUANTIDADE")==null || h.get("QUANTIDADE").toString().isEmpty()){
											throw new ServiceFieldError("Primeiro, informe a Quantidade Total da Nota Própria: " + nrNota + "!");
										}
										else
											strw.append(";").append(String.format(new Locale("pt", "BR"),"%.4f",h.get("QUANTIDADE")));
										
										if (h.get("EMBALAGEM")==null || h.get("EMBALAGEM").toString().isEmpty()){
											throw new ServiceFieldError("Primeiro, informe a Embalagem dos Produtos da Nota Própria: " + nrNota + "!");
										}
										else
											strw.append(";").append(ClearUtil.refina(h.get("EMBALAGEM").toString()));
										
										// Ends the line after the packaging field, the last
										// column.
										strw.append("\n");
									}
								}
							}
						}
					}
				}
			}
		}
		// The same builder that came in is returned, now holding one more line per row.
		return strw;
	}	

	/**
	 * Appends one line per third-party row with the same column layout, but the movement column is
	 * always ENTRADA and address, client municipality code and property name are optional.
	 */
	private StringBuilder gerarArquivoNotaTerceiros(StringBuilder strw, List notaTerceiros) throws ServiceFieldError {
		for(Object o:notaTerceiros){
			HashMap h = (HashMap)o;			
			String nrNota = "";
			
			if (h.get("CNPJ")==null || h.get("CNPJ").toString().isEmpty()){
				throw new ServiceFieldError("Primeiro, informe o CNPJ da empresa da Nota Terceiros: " + h.get("NUMERO_NOTA").toString() + "!");
			}
			else{
				strw.append(ClearUtil.refina(h.get("CNPJ").toString()));
				
				// Written without reading TIPO_MOVIMENTACAO, so every third-party line is marked
				// ENTRADA.
				strw.append(";").append("ENTRADA");
					
				if (h.get("NUMERO_NOTA")==null || h.get("NUMERO_NOTA").toString().isEmpty()){
					throw new ServiceFieldError("Existem Notas Terceiros sem o Número da Nota informado!");
				}
				else{
					strw.append(";").append(ClearUtil.refina(h.get("NUMERO_NOTA").toString()));
					nrNota = h.get("NUMERO_NOTA").toString();
					
					if (h.get("SERIE_NOTA")==null || h.get("SERIE_NOTA").toString().isEmpty()){
						throw new ServiceFieldError("Primeiro, informe a Série da Nota Terceiros: " + nrNota + "!");
					}
					else{
						strw.append(";").append(ClearUtil.refina(h.get("SERIE_NOTA").toString()));
						
						if (h.get("DATA_ENTRADA_SAIDA")==null || h.get("DATA_ENTRADA_SAIDA").toString().isEmpty()){
							throw new ServiceFieldError("Primeiro, informe a Data de Entrada da Nota Terceiros: " + nrNota + "!");
						}
						else{
							strw.append(";").append(h.get("DATA_ENTRADA_SAIDA"));
							
							if (h.get("RAZAO_SOCIAL")==null || h.get("RAZAO_SOCIAL").toString().isEmpty()){
								throw new ServiceFieldError("Primeiro, informe a Razão Social do Cliente da Nota Terceiros: " + nrNota + "!");
							}
							else{
								strw.append(";").append(h.get("RAZAO_SOCIAL").toString().toUpperCase());
								
								if (h.get("CPF_CNPJ")==null || h.get("CPF_CNPJ").toString().isEmpty()){
									throw new ServiceFieldError("Primeiro, informe o CPF/CNPJ do Cliente da Nota Terceiros: " + nrNota + "!");
								}
								else{
									strw.append(";").append(ClearUtil.refina(h.get("CPF_CNPJ").toString()));
									
									// Unlike own invoices with movement type 1, a missing address,
									// municipality code or property name never throws here; each
									// becomes an empty field.
									if (h.get("ENDERECO")==null || h.get("ENDERECO").toString().isEmpty()){
										strw.append(";");
									}
									else
										strw.append(";").append(h.get("ENDERECO").toString().toUpperCase());
									
									if (h.get("CODIGO_MUNICIPIO")==null || h.get("CODIGO_MUNICIPIO").toString().isEmpty()){
										strw.append(";");									}
									else
										strw.append(";").append(ClearUtil.refina(h.get("CODIGO_MUNICIPIO").toString()));
									
									// Same empty column as in own-invoice lines, keeping both
									// kinds of line aligned.
									strw.append(";");
									if (h.get("NOME_PROPRIEDADE")==null || h.get("NOME_PROPRIEDADE").toString().isEmpty()){
										strw.append(";");
									}
									else
										strw.append(";").append(h.get("NOME_PROPRIEDADE").toString().toUpperCase());
									
									if (h.get("INSCRICAO_ESTADUAL_PROPRIEDADE")==null || h.get("INSCRICAO_ESTADUAL_PROPRIEDADE").toString().isEmpty())
										strw.append(";");
									else
										strw.append(";").append(ClearUtil.refina(h.get("INSCRICAO_ESTADUAL_PROPRIEDADE").toString()));
									
									// Property municipality code, NR_REGISTRO_AGROTOXICO_MAPA,
									// quantity and packaging stay required, and a missing one
									// aborts the whole export, including own-invoice lines already
									// written.
									if (h.get("CODIGO_MUNICIPIO_PROPRIEDADE")==null || h.get("CODIGO_MUNICIPIO_PROPRIEDADE").toString().isEmpty()){
										throw new ServiceFieldError("Primeiro, informe o Código do Município da Propriedade da Nota Terceiros: " + nrNota + "!");
									}
									else
										strw.append(";").append(ClearUtil.refina(h.get("CODIGO_MUNICIPIO_PROPRIEDADE").toString()));
									
									if (h.get("NR_REGISTRO_AGROTOXICO_MAPA")==null || h.get("NR_REGISTRO_AGROTOXICO_MAPA").toString().isEmpty()){
										throw new ServiceFieldError("Primeiro, informe o Nr. de Registro Agrotóxico no MAPA dos Produtos da Nota Terceiros: " + nrNota + "!");
									}
									else
										strw.append(";").append(ClearUtil.refina(h.get("NR_REGISTRO_AGROTOXICO_MAPA").toString())); 
									
									// Same pt-BR four-decimal format as own invoices, so 3.0
									// becomes 3,0000.
									if (h.get("QUANTIDADE")==null || h.get("QUANTIDADE").toString().isEmpty()){
										throw new ServiceFieldError("Primeiro, informe a Quantidade Total da Nota Terceiros: " + nrNota + "!");
									}
									else
										strw.append(";").append(String.format(new Locale("pt", "BR"),"%.4f",h.get("QUANTIDADE")));
									
									if (h.get("EMBALAGEM")==null || h.get("EMBALAGEM").toString().isEmpty()){
										throw new ServiceFieldError("Primeiro, informe a Embalagem dos Produtos da Nota Terceiros: " + nrNota + "!");
									}
									else
										strw.append(";").append(ClearUtil.refina(h.get("EMBALAGEM").toString()));
									
									strw.append("\n");
								}
							}
						}
					}
				}
			}
		}
		// The returned builder now holds both kinds of line; criarArquivo turns it into the final
		// String.
		return strw;
	}
}
