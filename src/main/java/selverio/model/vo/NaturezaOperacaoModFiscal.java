/*
 * Maps one row of NATUREZA_OPERACAO_MOD_FISCAL, a link entity pairing one NaturezaOperacao with
 * one ModeloFiscal; the table's unique constraint allows each pair only once. Both associations
 * use the JPA default eager fetch for many-to-one, so loading a link also loads both ends.
 * Equality uses the sequence-generated identificador when both sides have one and falls back to
 * object identity otherwise.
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
@Table(name = "NATUREZA_OPERACAO_MOD_FISCAL", uniqueConstraints = @UniqueConstraint(name = "UNQ1_NATUREZA_OPERACAO_MOD_FISC", columnNames = { "ID_MODELO_FISCAL", "ID_NATUREZA_OPERACAO" }))
@QueryClassFinder(name = "Natureza Operacao Mod Fiscal")
@DinamycReportClass(name = "Natureza Operacao Mod Fiscal")
public class NaturezaOperacaoModFiscal implements Serializable {
	private Long identificador;
	private NaturezaOperacao naturezaOperacao;
	private ModeloFiscal modeloFiscal;

	@Id
	@Column(name = "ID_NATUREZA_OPERACAO_MOD_FISCAL")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NATUREZA_OPERACAO_MOD_FISCA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// No fetch type or nullable rule is given, so this side is fetched eagerly and the column may
	// stay empty as far as this mapping goes.
	@ManyToOne
	@JoinColumn(name = "ID_NATUREZA_OPERACAO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "naturezaOperacao", name = "naturezaOperacao"))
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name = "FK_NATUREZA_OPER_MOD_FISCAL_NT")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@ManyToOne
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "modeloFiscal", name = "Modelo Fiscal"))
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name = "FK_NATUREZA_OPER_MOD_FISCAL_MF")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	@Override
	public String toString() {
		// Prints the id when it is set; otherwise it falls back to Object's class@hex form, which
		// calls the overridden hashCode, so an unsaved instance ends in @275 (629 in hex).
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		// instanceof is false for null, so a null argument returns false without a separate check.
		if (!(other instanceof NaturezaOperacaoModFiscal))
			return false;
		NaturezaOperacaoModFiscal castOther = (NaturezaOperacaoModFiscal) other;
		// Ids are compared only when both are assigned; if either is null, the check drops to
		// Object identity, so an unsaved instance equals only itself.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding each value: a null id
		// gives 629, and id 5 gives 629 + 5 = 634. Unsaved instances all share 629, which still
		// agrees with their identity-based equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
