/*
 * Maps table TAB_INDICE_UF_PART_MUNICIPIO, each row holding a code and a description under one
 * UnidadeFederativa reached through the lazy foreign key ID_UF. It has no version column, so the
 * provider makes no optimistic-lock check on these rows. Equality and hashing use identificador,
 * while toString shows code and description.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TAB_INDICE_UF_PART_MUNICIPIO.
 */
@Entity
@Table(name = "TAB_INDICE_UF_PART_MUNICIPIO")
@QueryClassFinder(name = "Tab. Indice UF Participacao Municipio")
@DinamycReportClass(name = "Tab. Indice UF Participacao Municipio")
public class TabIndiceUFParticipacaoMunicipio implements Serializable {

	private Long identificador;
	private UnidadeFederativa uf;
	private String codigo;
	private String descricao;

	/**
	 * Values come from sequence GEN_TAB_INDICE_UF_PART_MUNICIP and stay null until the row is
	 * saved.
	 */
	@Id
	@Column(name = "ID_TAB_INDICE_UF_PART_MUNICIPIO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TAB_INDICE_UF_PART_MUNICIP")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the getter may return a UnidadeFederativa proxy that needs an open session to
	 * initialise.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UF")
	@ForeignKey(name = "FK_TAB_INDICE_UF_PART_MUNIC_UF")
	@DinamycReportMethods(name = "Uf")
	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}

	/**
	 * Column length 20; the setter does not check length or format.
	 */
	@Column(name = "CODIGO", length = 20)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Codigo")})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Column length 500, not checked in Java.
	 */
	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabIndiceUFParticipacaoMunicipio)) {
			return false;
		}
		TabIndiceUFParticipacaoMunicipio castOther = (TabIndiceUFParticipacaoMunicipio) other;
		// When the other id is null the result is false; otherwise EqualsBuilder compares the two
		// ids.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone and changes when the sequence assigns it.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String concatenation prints null fields as "null", so codigo "31" with no description
		// gives "31 - null"; only the two strings are read, never the lazy uf.
		return getCodigo() + " - " + getDescricao();
	}
}
