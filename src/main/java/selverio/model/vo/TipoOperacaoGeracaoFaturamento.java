/*
 * Maps TIPO_OPERACAO_GERACAO_FATUR, a JPA entity that links one billing-generation record to one
 * operation type. It owns the list of FaturaCte rows produced for that pairing. Both many-to-one
 * links are required and loaded lazily. The list is the inverse side of a relation held by
 * FaturaCte, and persist, merge and delete cascade to it. No equals or hashCode is declared, so
 * instances compare by object identity.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="TIPO_OPERACAO_GERACAO_FATUR")
@DinamycReportClass(name ="Tipo Operação Geração Faturamento")
public class TipoOperacaoGeracaoFaturamento implements Serializable{

	private Long identificador;	
	private GeracaoFaturamento geracaoFaturamento; 
	private TipoOperacao tipoOperacao;
	/**
	 * The foreign key lives in each FaturaCte, in its tipoOperacaoGeracaoFatur property. Adding an
	 * element here without setting that property on the FaturaCte leaves the link unsaved.
	 */
	private List<FaturaCte> faturaCte;	
	
	/**
	 * Starting with an empty list lets new invoices be added before the first save.
	 */
	public TipoOperacaoGeracaoFaturamento(){
		this.faturaCte = new ArrayList<FaturaCte>();
	}
	
	@Id
	@Column(name="ID_TIPO_OPERACAO_GERACAO_FATUR", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_TIPO_OPERACAO_GERACAO_FATUR")
	@DinamycReportMethods(name ="Identificador Tipo Operação Geração Faturamento")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * nullable=false on the join column means a row cannot be written without a
	 * GeracaoFaturamento.
	 */
	@ManyToOne(targetEntity = GeracaoFaturamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name="ID_GERACAO_FATURAMENTO", nullable = false)
	@DinamycReportMethods(name ="Geração do Faturamento")
	@ForeignKey(name="FK_GERACAO_FATUR")
	public GeracaoFaturamento getGeracaoFaturamento() {
		return geracaoFaturamento;
	}
	public void setGeracaoFaturamento(GeracaoFaturamento geracaoFaturamento) {
		this.geracaoFaturamento = geracaoFaturamento;
	}
	/**
	 * The operation type is also required by its join column and is loaded only when first
	 * accessed.
	 */
	@ManyToOne(targetEntity = TipoOperacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name="ID_TIPO_OPERACAO", nullable = false)
	@DinamycReportMethods(name ="Tipo Operação")
	@ForeignKey(name="FK_TIPO_OPERACAO")
	public TipoOperacao getTipoOperacao() {
		return tipoOperacao;
	}
	public void setTipoOperacao(TipoOperacao tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}
	
	/**
	 * Saving or deleting this entity cascades to its FaturaCte rows. With DELETE_ORPHAN, an
	 * invoice removed from the list is deleted on flush.
	 */
	@OneToMany(mappedBy = "tipoOperacaoGeracaoFatur", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name ="Fatura CTe")
	public List<FaturaCte> getFaturaCte() {
		return faturaCte;
	}
	/**
	 * On a loaded entity, Hibernate tracks the orphan-deleting collection instance itself.
	 * Replacing it through this setter makes the flush fail, so change the existing list in place
	 * instead.
	 */
	public void setFaturaCte(List<FaturaCte> faturaCte) {
		this.faturaCte = faturaCte;
	}	
	
	
}
