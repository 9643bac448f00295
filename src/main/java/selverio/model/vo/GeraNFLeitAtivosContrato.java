/*
 * A JPA entity that links one contract, one own invoice and one invoice-generation record in a
 * single row of its table, with the identifier drawn from a database sequence. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes every column
 * through these getters and setters and not through the fields. The finder and report annotations
 * expose the class and its properties under readable labels.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "gera_nf_lei_ativos_contrato")
@QueryClassFinder(name = "Geracao NF Leitura Ativos Contrato")
@DinamycReportClass(name = "Geracao NF Leitura Ativos Contrato")
public class GeraNFLeitAtivosContrato implements Serializable {

	/**
	 * Null until the row is first saved; the sequence generator on the getter then assigns it.
	 */
	private Long identificador;	
	private ContratoLocMaqExpressas contratoLocMaqExpressas;
	private NotaFiscalPropria notaFiscalPropria; 	
	private GeraNFLeitAtivos geraNFLeiAtivos;
	
	@Id
	@Column(name = "ID_gera_nf_lei_ativos_contrato", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_gera_nf_lei_ativos_contrato")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
		
	/**
	 * Lazy loading means this getter may return an uninitialised proxy, so reading the contract's
	 * data needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_contrato_loc_maq_expressas")
	@DinamycReportMethods(name = "Contrato Locacao Maquinas Expressas")
	@ForeignKey(name = "FK_GERA_NF_LEI_AT_C_CON_MA_EXP")
	public ContratoLocMaqExpressas getContratoLocMaqExpressas() {
		return contratoLocMaqExpressas;
	}
	public void setContratoLocMaqExpressas(ContratoLocMaqExpressas contratoLocMaqExpressas) {
		this.contratoLocMaqExpressas = contratoLocMaqExpressas;
	}
	
	/**
	 * Saving, updating or merging this row also saves or merges the attached invoice, so a new
	 * invoice need not be persisted first; delete is not in the list, so removing this row leaves
	 * the invoice in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_fiscal_propria")
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.MERGE,CascadeType.PERSIST})
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_GERA_NF_LEI_AT_C_NF_PROPRIA")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}
	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	/**
	 * Many of these rows can point at one generation record; this side owns the foreign key
	 * column, so the link is stored by setting it here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_gera_nf_lei_ativos")
	@DinamycReportMethods(name = "Geracao NF Leitura Ativos")
	@ForeignKey(name = "FK_GERA_NF_LEI_AT_C_GER_NF_L_AT")
	public GeraNFLeitAtivos getGeraNFLeiAtivos() {
		return geraNFLeiAtivos;
	}
	public void setGeraNFLeiAtivos(GeraNFLeitAtivos geraNFLeiAtivos) {
		this.geraNFLeiAtivos = geraNFLeiAtivos;
	}

}
