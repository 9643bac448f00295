/*
 * JPA entity for table CEST holding a code of up to nine characters, a description and a timestamp
 * version column, keyed by a Long from sequence GEN_CEST. Annotations on the getters give property
 * access, so the provider reads and writes through these accessors. equals compares identifiers
 * when both sides have one and otherwise falls back to Object identity, while hashCode hashes the
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * UNQ1_CEST makes the database reject a second row with the same CODIGO.
 */
@Entity
@Table(name="CEST", uniqueConstraints = @UniqueConstraint(name="UNQ1_CEST",columnNames="CODIGO"))
@QueryClassFinder(name = "Código Especificador da Substiuição Tributária (CEST)")
@DinamycReportClass(name = "Codigo Especificador da Substiuicao Tributaria (CEST)")
public class Cest implements Serializable{
	private Long identificador;
	private String codigo;
	private String descricao;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "id_cest", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CEST")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Identificador", field = "identificador")})
	@DinamycReportMethods(name = "Id. Cest")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Column and query field both cap the code at nine characters.
	 */
	@Column(name="CODIGO", length=9)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Código", length=9, field = "codigo", size=9)})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name="DESCRICAO", length=1000)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Descricao", field = "descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * As the JPA version attribute, this timestamp is set by the provider on insert and update and
	 * checked on update. An update made from an instance holding an older value fails with an
	 * optimistic-lock exception instead of overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Falls back to Object.toString, the class name and hash, when no description is set.
		return getDescricao() != null ? getDescricao().toString() : super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Cest)) {
			return false;
		}
		// Equality goes by id only when both identifiers are present. If either is null, as for a
		// new unsaved Cest, the object equals only itself.
		if ((getIdentificador() != null
				&& ((Cest) other).getIdentificador() != null)) {
			Cest castOther = (Cest) other;
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// With a null identifier every instance gets the same hash, which stays consistent with
		// the identity fallback in equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
