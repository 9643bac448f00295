/*
 * Maps the REGIME_RECOLHIMENTO_DAPI table as a JPA entity whose identifier has no generator, so a
 * caller must set it before the row is persisted. Code, percentage and description are all strings
 * exposed to the query finder and reports, and toString combines them into one label.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "REGIME_RECOLHIMENTO_DAPI")
@QueryClassFinder(name = "Regime Recolhimento DAPI")
@DinamycReportClass(name = "Regime Recolhimento DAPI")
public class RegimeRecolhimentoDAPI implements Serializable {

	private Long identificador;
	private String codigo;
	/**
	 * Stored as text and printed as given, with toString adding the percent sign after it.
	 */
	private String percentual;
	private String descricao;
	
	@Id
	@Column(name = "id_regime_recolhimento_dapi")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "codigo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Código")})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "percentual")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "percentual", name = "Percentual")})
	@DinamycReportMethods(name = "Percentual")
	public String getPercentual() {
		return percentual;
	}

	public void setPercentual(String percentual) {
		this.percentual = percentual;
	}

	@Column(name = "descricao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Builds codigo - descricao (percentual%), for example "1", "Abc" and "5" give "1 - Abc (5%)";
	 * null parts print as null.
	 */
	@Override
	public String toString() {
		return getCodigo()+" - "+getDescricao()+" ("+getPercentual()+"%)";
	}
		
	/**
	 * When either identifier is null, falls back to Object identity, so an unsaved instance equals
	 * only itself; otherwise two instances match when their identifiers are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RegimeRecolhimentoDAPI)) return false;
		if(getIdentificador() == null || ((RegimeRecolhimentoDAPI) other).getIdentificador() == null){
			return super.equals(other);
		}
		RegimeRecolhimentoDAPI castOther = (RegimeRecolhimentoDAPI) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * With a null identifier every instance gets the same hash, which stays consistent with the
	 * identity fallback in equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
