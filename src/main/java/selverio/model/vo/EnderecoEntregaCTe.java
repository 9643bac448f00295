/*
 * Records the delivery address of a Cte in endereco_entrega_cte, pairing an Endereco and a Cte
 * with a CPF/CNPJ, a company name and a Short flag. Only Hibernate's own cascade annotation is
 * used on the address, with ALL and DELETE_ORPHAN, so save and delete reach the Endereco. Unlike
 * the address, the Cte link keeps the default eager fetch. Equality and hashing rely on the
 * identifier alone.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "endereco_entrega_cte")
@DinamycReportClass(name = "Endereco Entrega CTe")
public class EnderecoEntregaCTe implements Serializable {

	private Long identificador;
	private String cpfCnpj;
	private Endereco endereco;
	private Cte cte;
	/**
	 * Starts at 0 and is stored as such in informar_end_entrega unless changed.
	 */
	private Short informarEndEntrega = 0;
	private String razaoSocial;
	

	@Id
	@Column(name = "ID_endereco_entrega_cte", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_endereco_entrega_cte")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The Endereco is loaded on first access; the cascade means deleting this row through
	 * Hibernate deletes its address as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@JoinColumn(name = "id_endereco")
	@DinamycReportMethods(name = "Endereco")
	@ForeignKey(name="FK_ENDERECO_ENTREGA_CTE_ENDEREC")
	public Endereco getEndereco() {
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	/**
	 * No fetch is given, so the many-to-one defaults to EAGER and the Cte loads with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "Cte")
	@ForeignKey(name="FK_ENDERECO_ENTREGA_CTE_CTE")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@Override
	public boolean equals(final Object other) {
		// Identifiers alone decide; both null counts as equal, and null or another class is
		// unequal.
		if (!(other instanceof EnderecoEntregaCTe)) {
			return false;
		}
		final EnderecoEntregaCTe castOther = (EnderecoEntregaCTe) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash of the identifier only, e.g. 629 for a null id, so it shifts once the id is
		// generated.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "cpf_cnpj", length = 18)
	@DinamycReportMethods(name = "CPF/CNPJ do responsavel")
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	@Column(name = "informar_end_entrega")
	@DinamycReportMethods(name = "Informar Endereco entrega")
	public Short getInformarEndEntrega() {
		return informarEndEntrega;
	}

	public void setInformarEndEntrega(Short informarEndEntrega) {
		this.informarEndEntrega = informarEndEntrega;
	}

	@Column(name = "razao_social", length = 60)
	@DinamycReportMethods(name = "Razao Social")
	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}
	
}
