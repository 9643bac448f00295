/*
 * Maps one row of SECF_PAG_REC_EXTERIOR as a JPA entity whose mapping annotations sit on the
 * getters, so the provider reads and writes state through the getter and setter pairs rather than
 * through the fields. Each row links to a SecfNaturezaOperacao, a SecfPais and a SpedEcf, and
 * carries two short codes and an amount, while nomePais lives only in memory. Equality and hashing
 * rest on identificador once it has been assigned.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SECF_PAG_REC_EXTERIOR")
@QueryClassFinder(name = "Secf Pagamento Recebimento Exterior")
@DinamycReportClass(name = "Secf Pagamento Recebimento Exterior")
public class SecfPagRecExterior implements Serializable {

	private  Long identificador;
	private  Short formaPagRec;
	private  SecfNaturezaOperacao naturezaOperacao;
	private  SpedEcf spedEcf;
	/**
	 * Starts at 0.0 because the valor column is declared not null; setting null here would fail
	 * when the row is flushed.
	 */
	private  Double valor = 0.0;
	private  Short tipoPagRec;
	private  SecfPais pais;
	private  String nomePais;

	/**
	 * Both codes start at 0 so that a new row writes zeros into forma_pag_rec and tipo_pag_rec
	 * instead of nulls.
	 */
	public SecfPagRecExterior() {
		formaPagRec = 0;
		tipoPagRec = 0;
	}

	/**
	 * identificador is null until persist draws the next value from GEN_SECF_PAG_REC_EXTERIOR, and
	 * the provider then stores it through the setter.
	 */
	@Id
	@Column(name = "ID_SECF_PAG_REC_EXTERIOR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_PAG_REC_EXTERIOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "forma_pag_rec")
	@DinamycReportMethods(name = "Forma Pagamento Recebimento")
	public Short getFormaPagRec() {
		return formaPagRec;
	}

	public void setFormaPagRec(Short formaPagRec) {
		this.formaPagRec = formaPagRec;
	}

	@ManyToOne
	@JoinColumn(name = "ID_SECF_NATUREZA_OPERACAO")
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name = "FK_SECF_PAG_REC_EXT_NAT_OP")
	public SecfNaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(SecfNaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	/**
	 * Fetched lazily, so the returned value may be an uninitialized proxy whose state can only be
	 * read while a session is open.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_PAG_REC_EXT_SPED_ECF")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "tipo_pag_rec")
	@DinamycReportMethods(name = "Tipo Pagamento Recebimento")
	public Short getTipoPagRec() {
		return tipoPagRec;
	}

	public void setTipoPagRec(Short tipoPagRec) {
		this.tipoPagRec = tipoPagRec;
	}

	@Override
	public String toString() {
		// Object's toString prints the class name and the hex of hashCode(), which is overridden
		// below; with identificador 5 the text ends in "@27a".
		return super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof SecfPagRecExterior)) {
			return false;
		}
		// While either side has no identificador, equality falls back to object identity, so two
		// unsaved instances are equal only if they are the same object.
		if (getIdentificador() == null || ((SecfPagRecExterior) other).getIdentificador() == null) {
			return super.equals(other);
		}
		final SecfPagRecExterior castOther = (SecfPagRecExterior) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null identificador gives 629 and
		// identificador 5 gives 629 + 5 = 634; the hash therefore changes once persist assigns the
		// identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "ID_SECF_PAIS")
	@DinamycReportMethods(name = "Pais")
	@ForeignKey(name = "FK_SECF_PAG_REC_EXT_SECF_PAIS")
	public SecfPais getPais() {
		return pais;
	}

	public void setPais(SecfPais pais) {
		this.pais = pais;
	}

	/**
	 * Not mapped to any column, but still written by Java serialization because the field itself
	 * is not declared transient.
	 */
	@Transient
	public String getNomePais() {
		return nomePais;
	}

	public void setNomePais(String nomePais) {
		this.nomePais = nomePais;
	}
}
