/*
 * Maps one row of cte_seguro for a Cte: the seguradora Pessoa, the apolice and averbacao numbers,
 * a value and a respSeguro code. Many rows may reference one Cte, and neither the Pessoa nor the
 * Cte link is cascaded or eagerly loaded. Equality and hashing follow the generated identifier,
 * falling back to identity while the row is unsaved.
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

/**
 * identificador: GEN_cte_seguro
 * identificador_id: ID_Cte_seguro
 */
@Entity
@Table(name = "cte_seguro")
@DinamycReportClass(name = "Seguro Cte")
public class CteSeguro implements Serializable {

	private Long identificador;
	private Pessoa seguradora;
	private String numeroApolice;
	private String numeroAverbacao;
	/**
	 * valor defaults to 0 because its column is nullable = false. respSeguro also defaults to 0,
	 * which the report label on getRespSeguro lists as Remetente.
	 */
	private Double valor = 0D;
	private Short respSeguro = 0;
	private Cte cte;
	
	public CteSeguro() {
	}

	@Id
	@Column(name = "ID_Cte_seguro", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cte_seguro")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The apolice and averbacao columns each hold up to 20 characters and accept null.
	 */
	@Column(name = "numero_apolice", length = 20)
	@DinamycReportMethods(name = "Numero Apolice")
	public String getNumeroApolice() {
		return numeroApolice;
	}

	public void setNumeroApolice(String numeroApolice) {
		this.numeroApolice = numeroApolice;
	}

	@Column(name = "numero_averbacao", length = 20)
	@DinamycReportMethods(name = "Numero Averbacao")
	public String getNumeroAverbacao() {
		return numeroAverbacao;
	}

	public void setNumeroAverbacao(String numeroAverbacao) {
		this.numeroAverbacao = numeroAverbacao;
	}

	@Column(name = "valor", scale = 15, precision = 2,nullable = false)
	@DinamycReportMethods(name = "Valor do Seguro")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "Cte")	
	@ForeignKey(name="FK_cte_seguro_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_seguradora")
	@DinamycReportMethods(name = "Seguradora")	
	@ForeignKey(name="FK_cte_seg_transp")
	public Pessoa getSeguradora() {
		return seguradora;
	}

	/**
	 * The parameter name differs from the property, but Hibernate binds through the setSeguradora
	 * method name, so the mapping is unaffected.
	 */
	public void setSeguradora(Pessoa seg) {
		this.seguradora = seg;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CteSeguro)) {
			return false;
		}
		CteSeguro castOther = (CteSeguro) other;

		// The identifier decides only when both identifiers are non-null. Otherwise the result is
		// Object.equals, so an unsaved entry equals only itself.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {

			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {

			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Stored as a Short with no range check. The label lists codes 0 to 5, for example 3 for
	 * Destinatario and 5 for Tomador, and any other number is kept as given.
	 */
	@Column(name = "resp_seguro")
	@DinamycReportMethods(name = "Responsavel Seguro (0 -Remetente,1 -Expedidor, 2-Recebedor, 3-Destinatario, 4-Emitente, 5-Tomador)")	
	public Short getRespSeguro() {
		return respSeguro;
	}

	public void setRespSeguro(Short respSeguro) {
		this.respSeguro = respSeguro;
	}

}
