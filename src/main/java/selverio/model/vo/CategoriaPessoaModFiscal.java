/*
 * Maps the link rows between a CategoriaPessoa and a ModeloFiscal. The table's unique constraint
 * lets each pair appear only once. Both associations load eagerly. Equality uses the generated
 * identifier when both compared objects have one and falls back to reference identity otherwise.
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
@Table(name = "CATEGORIA_PESSOA_MOD_FISCAL", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CATEGORIA_PESSOA_MOD_FISCA", columnNames = { "ID_CATEGORIA_PESSOA",
		"ID_MODELO_FISCAL" }) })
@QueryClassFinder(name = "Categoria Pessoa Mod Fiscal")
@DinamycReportClass(name = "Categoria Pessoa Mod Fiscal")
public class CategoriaPessoaModFiscal implements Serializable {

	private Long identificador;
	private CategoriaPessoa categoriaPessoa;
	private ModeloFiscal modeloFiscal;

	@Id
	@Column(name = "ID_CATEGORIA_PESSOA_MOD_FISCAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CATEGORIA_PESSOA_MOD_FISCAL")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// No fetch type is given, so JPA's many-to-one default, eager, loads the CategoriaPessoa
	// together with this row; the join column is nullable by default.
	@ManyToOne
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "naturezaOperacao", field = "categoriaPessoa"))
	@DinamycReportMethods(name = "Categoria Pessoa")
	@ForeignKey(name = "FK_categoria_p_mod_f_cat_fiscal")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	// Also eager by default, so reading a link row loads both ends of the pair.
	@ManyToOne
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Modelo Fiscal", field = "modeloFiscal"))
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name = "FK_categoria_p_mod_f_mod_fiscal")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// While the identifier is null, this falls back to Object.toString, which gives the class
		// name and identity hash, so unsaved rows still print distinctly.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof CategoriaPessoaModFiscal)) {
			return false;
		}

		final CategoriaPessoaModFiscal castOther = (CategoriaPessoaModFiscal) other;

		// Identifiers are compared only when both are set; otherwise super.equals checks reference
		// identity, so an unsaved row equals only itself.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Stays consistent with equals because equal identifiers give equal hashes; every row with
		// a null identifier shares the hash 17*37 = 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
