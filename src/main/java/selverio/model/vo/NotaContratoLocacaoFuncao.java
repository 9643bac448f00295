/*
 * Maps one row of NOTA_CONTRATO_LOCACAO_FUNCAO, holding a value charged for one Funcao within a
 * NotaContratoLocacao. The parent's funcoes list is mappedBy notaContratoLocacao here, so the
 * foreign key is stored from this side. Callers must set the parent on each item as well as adding
 * it to the list. Equality follows identificador when both sides have one, and falls back to
 * instance identity otherwise.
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
@Table(name = "NOTA_CONTRATO_LOCACAO_FUNCAO")
@QueryClassFinder(name = "Nota Locacao Funcoes")
@DinamycReportClass(name = "Nota Locacao Funcoes")
public class NotaContratoLocacaoFuncao implements Serializable {

	private Long identificador;
	private NotaContratoLocacao notaContratoLocacao;
	private Funcao funcao;
	private Double valor;

	/**
	 * A zero default keeps the non-null valor column filled when the caller never sets a value.
	 */
	public NotaContratoLocacaoFuncao() {
		valor = 0D;
	}

	/**
	 * Ids come from the GEN_NOTA_CONTRATO_LOCACAO_FUNC sequence, so identificador stays null until
	 * the entity is persisted.
	 */
	@Id
	@Column(name = "ID_NOTA_CONTRATO_LOCACAO_FUNCAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NOTA_CONTRATO_LOCACAO_FUNC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the link: id_nota_contrato_locacao is written from this field, not from the
	 * parent's list.
	 */
	@ManyToOne
	@JoinColumn(name = "id_nota_contrato_locacao")
	@DinamycReportMethods(name = "Nota Contrato Locacao")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_FUNC_NOTA")
	public NotaContratoLocacao getNotaContratoLocacao() {
		return notaContratoLocacao;
	}

	public void setNotaContratoLocacao(NotaContratoLocacao notaContratoLocacao) {
		this.notaContratoLocacao = notaContratoLocacao;
	}

	@ManyToOne()
	@JoinColumn(name = "ID_FUNCAO")
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name = "FK_NOTA_CONTRATO_LOC_FUNC_FUNC")
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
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
		// Gives Object's default text, so reports and logs show no funcao or valor from this call.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NotaContratoLocacaoFuncao))
			return false;
		// Both ids must be present before they are compared. A saved item and a new one with a
		// null id are therefore unequal unless they are the same reference.
		if (this.getIdentificador() != null && ((NotaContratoLocacaoFuncao) other).getIdentificador() != null) {
			NotaContratoLocacaoFuncao castOther = (NotaContratoLocacaoFuncao) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Uses only identificador, so every unsaved item gets the same hash, and the hash changes
		// once an id is assigned on save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
