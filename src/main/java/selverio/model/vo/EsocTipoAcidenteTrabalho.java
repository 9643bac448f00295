/*
 * JPA entity for rows of esoc_tipo_acidente_trabalho: a code and a description keyed by an id
 * taken from the GEN_TIPO_ACIDENTE_TRABALHO sequence. The mapping annotations sit on the getters,
 * so the provider uses property access and reads and writes state through each getter/setter pair
 * rather than the fields. The same getters carry labels for the project's query-finder and report
 * annotations. equals and hashCode depend on the id alone, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "esoc_tipo_acidente_trabalho")
@QueryClassFinder(name = " Tipo Acidente Trabalho ")
@DinamycReportClass(name = "Acidente Trabalho ")
public class EsocTipoAcidenteTrabalho implements Serializable{
	
	private Long identificador;
	/**
	 * The column takes one character; the length only shapes the schema mapping, and the setter
	 * does not check it.
	 */
	private String codigo;
	private String descricao;
	
	@Id
	@Column(name = "ID_TIPO_ACIDENTE_TRABALHO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_ACIDENTE_TRABALHO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "codigo", length = 1)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof and returns false; instances of subclasses pass the
		// test.
		if (!(other instanceof EsocTipoAcidenteTrabalho)) {
			return false;
		}
		EsocTipoAcidenteTrabalho castOther = (EsocTipoAcidenteTrabalho) other;
		// Only the id is compared, so two unsaved instances with null ids are equal whatever their
		// codigo or descricao.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With HashCodeBuilder's defaults (17 and 37), an id of 5 gives 17*37+5 = 634 and a null
		// id gives 629, which stays consistent with equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	@Override
	public String toString() {
		// Returns null while descricao is unset.
		return descricao;
	}
	

}
