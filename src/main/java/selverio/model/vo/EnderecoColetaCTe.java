/*
 * Records the pickup address of a Cte in endereco_coleta_cte: lazy links to a Cte and an Endereco,
 * plus a CPF/CNPJ, a company name and a Short flag. The address is owned through full cascading
 * with orphan deletion, so saving or deleting this row carries the same operation to its Endereco.
 * Equality and hashing use the generated identifier only.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "endereco_coleta_cte")
@DinamycReportClass(name = "Endereco Coleta CTe")
public class EnderecoColetaCTe implements Serializable {

	private Long identificador;
	private String cpfCnpj;
	private Endereco endereco;
	private Cte cte;
	/**
	 * Defaults to 0, so new rows store 0 in informar_end_coleta unless set otherwise.
	 */
	private Short informarEndColeta = 0;
	private String razaoSocial;
	

	@Id
	@Column(name = "ID_endereco_coleta_cte", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_endereco_coleta_cte")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * JPA cascade ALL and Hibernate's ALL with DELETE_ORPHAN both apply: persist, merge, delete
	 * and the like pass on to the Endereco, so deleting this row deletes its address too; LAZY
	 * loads the address on first access inside an open session.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)	
	@Cascade({org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})	
	@JoinColumn(name = "id_endereco")
	@DinamycReportMethods(name = "Endereco")
	@ForeignKey(name="FK_ENDERECO_COLETA_CTE_ENDERECO")
	public Endereco getEndereco() {
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	@Override
	public boolean equals(final Object other) {
		// Null and other types are unequal; otherwise only identifiers decide, so two unsaved rows
		// with null ids compare equal.
		if (!(other instanceof EnderecoColetaCTe)) {
			return false;
		}
		final EnderecoColetaCTe castOther = (EnderecoColetaCTe) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "cpf_cnpj", length = 18)
	@DinamycReportMethods(name = "CPF/CNPJ responsável")
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	@Column(name = "informar_end_coleta")
	@DinamycReportMethods(name = "Informar Endereco Coleta")
	public Short getInformarEndColeta() {
		return informarEndColeta;
	}

	public void setInformarEndColeta(Short informarEndColeta) {
		this.informarEndColeta = informarEndColeta;
	}
	
	/**
	 * Lazy: the Cte is loaded only when first read, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "Cte")
	@ForeignKey(name="FK_ENDERECO_COLETA_CTE_CTE")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@Column(name = "razao_social", length = 60)
	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}
	
	
}
