/*
 * Maps one row of NOTA_CONTRATO_LOCACAO_bem, holding a value for one Equipamento within a
 * NotaContratoLocacao. The parent's bens list is mappedBy this class's notaContratoLocacao
 * property, so the join column is written only from this side. An item added to that list without
 * setNotaContratoLocacao is saved with a null parent column. Two items are equal by identificador
 * once both have one, and otherwise only if they are the same instance.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "NOTA_CONTRATO_LOCACAO_bem")
@QueryClassFinder(name = "Nota Locacao Bens")
@DinamycReportClass(name = "Nota Locacao Bens")
public class NotaContratoLocacaoBem implements Serializable {

	private Long identificador;
	private NotaContratoLocacao notaContratoLocacao;
	private Equipamento ativo;
	private Double valor;

	/**
	 * Starts valor at zero so the non-null valor column gets a number even when setValor is never
	 * called.
	 */
	public NotaContratoLocacaoBem() {
		valor = 0D;
	}

	@Id
	@Column(name = "ID_NOTA_CONTRATO_LOCACAO_bem", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NOTA_CONTRATO_LOCACAO_bem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is the owning side of the link. Whatever is set here decides id_nota_contrato_locacao,
	 * not the parent's collection.
	 */
	@ManyToOne
	@JoinColumn(name = "id_nota_contrato_locacao")
	@DinamycReportMethods(name = "Nota Contrato Locacao")
	@ForeignKey(name = "FK_NOTA_CONT_LOC_BEM_CONT_BEM")
	public NotaContratoLocacao getNotaContratoLocacao() {
		return notaContratoLocacao;
	}

	public void setNotaContratoLocacao(NotaContratoLocacao notaContratoLocacao) {
		this.notaContratoLocacao = notaContratoLocacao;
	}

	@ManyToOne()
	@JoinColumn(name = "ID_ATIVO")
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_BEM_ATIVO")
	public Equipamento getAtivo() {
		return ativo;
	}

	public void setAtivo(Equipamento Ativo) {
		this.ativo = Ativo;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// Returns Object's default class-name-and-hash text, unlike the parent, which prints its
		// numero.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NotaContratoLocacaoBem))
			return false;
		// Compares ids only when both are non-null. For example, two unsaved items with null ids
		// fall through to reference identity and are unequal unless they are the same object.
		if (this.getIdentificador() != null && ((NotaContratoLocacaoBem) other).getIdentificador() != null) {
			NotaContratoLocacaoBem castOther = (NotaContratoLocacaoBem) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash comes from identificador alone, so it changes when the sequence assigns the id
		// on save. An item put into a hash-based collection before saving may not be found there
		// afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
