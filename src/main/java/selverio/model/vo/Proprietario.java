/*
 * Maps an owner to the PROPRIETARIO table as a link to exactly one Pessoa, plus an optional
 * company name of up to 50 characters. The unique join column and the table constraint on
 * ID_PESSOA allow at most one owner per Pessoa. Saving or merging an owner cascades to its Pessoa,
 * but deleting one does not. Identity follows the generated identifier once both objects have one,
 * and object identity before that.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "PROPRIETARIO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_PROPRIETARIO", columnNames = { "ID_PESSOA" }) })
@QueryClassFinder(name = "Proprietario")
@DinamycReportClass(name = "Proprietario")
public class Proprietario implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	private String razaoSocial;

	public Proprietario() {
		super();
	}

	@Id
	@Column(name = "ID_PROPRIETARIO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROPRIETARIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The cascade list has no delete, so removing an owner keeps its Pessoa row. The Pessoa is
	// fetched lazily on first access. Finder paths such as pessoa.complemento.cnpj must match the
	// property names along that chain.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE })
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(name = "Identificador Pessoa", field = "pessoa.identificador"), 
			@QueryFieldFinder(name = "Pessoa", field = "pessoa.nome"), 
			@QueryFieldFinder(name = "CNPJ/CPF Pessoa", field = "pessoa.complemento.cnpj")})
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_PROPRIETARIO_PESS")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "RAZAO_SOCIAL", length = 50)
	@DinamycReportMethods(name = "Razao Social")
	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	@Override
	public String toString() {
		// Without an identifier this falls back to Object.toString, which uses the overridden
		// hashCode, so an unsaved owner prints its class name followed by @275, the hex form of
		// 629.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Proprietario))
			return false;

		Proprietario castOther = (Proprietario) other;
		// Identifiers are compared only when both are set; otherwise Object.equals applies, so an
		// unsaved owner equals only itself.
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// A null identifier hashes to 629 (17 times 37) for every unsaved owner. This agrees with
		// equals, which needs equal identifiers or the same object.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
