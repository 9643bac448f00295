/*
 * Maps the BLOQUEIO_CUPOM_FISCAL table as a JPA entity tying an Empresa and a BloqueioGeral to a
 * date range. Unlike the other dated block entities here, it defines identifier-based equals and
 * hashCode, falling back to object identity while either side is unsaved. Annotations on getters
 * select property access.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="BLOQUEIO_CUPOM_FISCAL")
@DinamycReportClass(name="Bloqueio Cupom Fiscal")
public class BloqueioCupomFiscal implements Serializable{

	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;
	
	/**
	 * Null until persist, then taken from sequence GEN_BLOQUEIO_CUPOM_FISCAL.
	 */
	@Id
	@Column(name="ID_BLOQUEIO_CUPOM_FISCAL")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_BLOQUEIO_CUPOM_FISCAL")
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Loaded lazily through column ID_EMPRESA on first access.
	 */
	@ManyToOne(targetEntity=Empresa.class,fetch=FetchType.LAZY)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_bloqueio_cf_empresa")	
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	/**
	 * Date-only column, so any time of day is discarded on save.
	 */
	@Column(name="DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="dataInicial", name="Data Inicial")
	})
	@DinamycReportMethods(name="Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name="DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="dataFinal", name="Data Final")
	})	
	@DinamycReportMethods(name="Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * Returns the Object form: class name, then @, then the hex of hashCode(). Because hashCode is
	 * overridden, that hex follows identificador, so saved rows with the same key print alike.
	 */
	public String toString() {
		return super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
	    // Any other type, including null, is unequal.
	    if (!(other instanceof BloqueioCupomFiscal)) return false;
	    // If either identifier is null the result falls back to Object identity, so an unsaved
	    // instance equals only itself.
	    if (this.getIdentificador() == null || ((BloqueioCupomFiscal)other).getIdentificador() == null)
			return super.equals(other);
	    BloqueioCupomFiscal castOther = (BloqueioCupomFiscal) other;
	    // When both keys are present they are compared by value; for example, two separately
	    // loaded rows with identificador 12 are equal.
	    return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador())
			.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Built only from identificador, matching equals. The value changes once a key is
		// assigned, so an unsaved instance placed in a hash-based set is not found there after
		// persist.
		return new HashCodeBuilder()
			.append(this.getIdentificador())
			.toHashCode();
	}	
	
	/**
	 * Lazily loaded, and many rows may share one BloqueioGeral.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_bloqueio_geral")
	@DinamycReportMethods(name="Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_cf_bl_geral")	
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}
	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}	

}
