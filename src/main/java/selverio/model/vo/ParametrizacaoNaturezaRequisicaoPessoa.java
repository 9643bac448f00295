/*
 * Maps one row of PARAM_NATUR_REQUIS_PESSOA, which links a Pessoa to a ParametrizacaoCtfPessoa.
 * The unique constraint on ID_PESSOA allows at most one such row per person. JPA reads the mapping
 * from the getters, and the same getters expose fields to the QueryFieldFinder search and
 * DinamycReport annotations. Identity rests on the generated identificador, so equals and hashCode
 * compare by value only after the row has an identifier.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PARAM_NATUR_REQUIS_PESSOA", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_PARAM_NATUR_REQUIS_PESSOA", columnNames = { "ID_PESSOA" }) })
@QueryClassFinder(name = "Parametrizacao Natureza Requisicao Pessoa")
@DinamycReportClass(name = "Parametrizacao Natureza Requisicao Pessoa")
public class ParametrizacaoNaturezaRequisicaoPessoa implements Serializable {

	private Long identificador;
	private ParametrizacaoCtfPessoa parametrizacaoCtfPessoa;
	private Pessoa pessoa;

	// The key comes from the database sequence GEN_PARAM_NATUR_REQUIS_PESSOA through the generator
	// named "sequence", and it stays null until the entity is persisted.
	@Id
	@Column(name = "ID_PARAM_NATUR_REQUIS_PESSOA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_NATUR_REQUIS_PESSOA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// No fetch type is given, so JPA loads this to-one link eagerly by default, unlike pessoa
	// below. Its join column accepts null.
	@ManyToOne
	@JoinColumn(name = "ID_PARAMETRIZACAO_CTF_PESSOA")
	@DinamycReportMethods(name = "Parametrizacao CTF Pessoa")
	@ForeignKey(name="FK_PARAM_NATUR_REQUIS_PESSOA_P")
	public ParametrizacaoCtfPessoa getParametrizacaoCtfPessoa() {
		return parametrizacaoCtfPessoa;
	}

	public void setParametrizacaoCtfPessoa(ParametrizacaoCtfPessoa parametrizacaoCtfPessoa) {
		this.parametrizacaoCtfPessoa = parametrizacaoCtfPessoa;
	}

	// This to-one link is lazy, so the Pessoa returned here may be an uninitialised proxy outside
	// an open session. Search paths such as pessoa.complemento.cnpj navigate through it.
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"), @QueryFieldFinder(field = "pessoa.nome", name = "Nome Pessoa"), @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ Pessoa") })
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name="FK_PARAM_NATUR_REQUIS_PESSOA_PR")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ParametrizacaoNaturezaRequisicaoPessoa))
			return false;

		// While either side has no identifier, equality falls back to Object identity, so two
		// distinct unsaved instances never compare equal.
		if (this.getIdentificador() == null || ((ParametrizacaoNaturezaRequisicaoPessoa) other).getIdentificador() == null)
			return super.equals(other);

		final ParametrizacaoNaturezaRequisicaoPessoa castOther = (ParametrizacaoNaturezaRequisicaoPessoa) other;
		EqualsBuilder equalsBuilder = new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador());

		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37. A null id gives 17*37 = 629 and an id
		// of 5 gives 629 + 5 = 634, so the hash changes when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
