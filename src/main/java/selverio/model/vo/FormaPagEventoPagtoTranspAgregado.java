/*
 * Maps FORMA_PAG_EV_PAGT_TRANSP_AGR, a link row that joins one GrupoPagtoTranspAgregado to one
 * FormaPagamento through two lazily fetched many-to-one foreign keys. The identifier is drawn from
 * the GEN_FORMA_PAG_EV_PAGTO_TRANSP sequence on insert. toString, equals and hashCode all depend
 * on that identifier, so a new instance behaves differently from a stored one. The mapping
 * annotations sit on the getters, so the persistence provider accesses state through the getter
 * and setter pairs.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FORMA_PAG_EV_PAGT_TRANSP_AGR")
@DinamycReportClass(name = "Forma Pag. Evento Pgto. Transp. Agregado")
public class FormaPagEventoPagtoTranspAgregado implements Serializable {

	private Long identificador;
	private GrupoPagtoTranspAgregado grupoPagtoTranspAgregado;
	private FormaPagamento formaPagamento;

	@Id
	@Column(name = "ID_FORMA_PAG_EV_PAGT_TRANSP_AGR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORMA_PAG_EV_PAGTO_TRANSP")
	@DinamycReportMethods(name = "Id. Forma Pag. Evento Pgto. Transp. Agregado")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No nullable attribute is set, so the join column takes the JPA default and accepts null. The
	 * group row is fetched only on first access.
	 */
	@ManyToOne(targetEntity = GrupoPagtoTranspAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_PAGTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Grupo Pagto. Transp. Agregado")
	@ForeignKey(name = "FK_FORMA_PAG_EV_PAGT_TRAN_AGR_G")
	public GrupoPagtoTranspAgregado getGrupoPagtoTranspAgregado() {
		return grupoPagtoTranspAgregado;
	}

	public void setGrupoPagtoTranspAgregado(GrupoPagtoTranspAgregado grupoPagtoTranspAgregado) {
		this.grupoPagtoTranspAgregado = grupoPagtoTranspAgregado;
	}

	@ManyToOne(targetEntity = FormaPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FORMA_PAGAMENTO")
	@DinamycReportMethods(name = "Forma do Pagamento")
	@ForeignKey(name = "FK_FORMA_PAG_EV_PAGT_TRAN_AGR_F")
	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	@Override
	public String toString() {
		// Shows just the numeric key, so identifier 42 prints "42". Unsaved rows print
		// Object.toString instead.
		if (getIdentificador() != null) {
			return getIdentificador().toString();
		}
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FormaPagEventoPagtoTranspAgregado)) {
			return false;
		}
		// If either identifier is missing, the comparison goes to Object identity. Key values are
		// compared only when both are set.
		if ((getIdentificador() == null) || (((FormaPagEventoPagtoTranspAgregado) other).getIdentificador() == null)) {
			return super.equals(other);
		}
		FormaPagEventoPagtoTranspAgregado castOther = (FormaPagEventoPagtoTranspAgregado) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Matches equals for stored rows, because equal identifiers give equal hashes.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
