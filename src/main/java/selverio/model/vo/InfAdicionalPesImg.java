/*
 * A JPA entity for INF_ADICIONAL_PES_IMG that stores one image as raw bytes in the IMAGEM column
 * and points lazily to the InfAdicionalPessoa it belongs to. Its key comes from the
 * GEN_INF_ADICIONAL_PES_IMG sequence, and equals and hashCode depend on that key alone.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="INF_ADICIONAL_PES_IMG")
@QueryClassFinder(name = "Informações Adicionais Pessoa Imagem")
@DinamycReportClass(name = "Informações Adicionais Pessoa Imagem")
public class InfAdicionalPesImg implements Serializable {

	private Long identificador;
	/**
	 * The getter and setter pass this array by reference, so changing the array's contents from
	 * outside changes the entity's state.
	 */
	private byte[] imagem;
	private InfAdicionalPessoa infAdicionalPessoa;
	
	@Id
	@Column(name = "ID_INF_ADICIONAL_PES_IMG")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_ADICIONAL_PES_IMG")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "IMAGEM")
	@DinamycReportMethods(name = "Imagem")
	public byte[] getImagem() {
		return imagem;
	}

	public void setImagem(byte[] imagem) {
		this.imagem = imagem;
	}
	
	/**
	 * Because the fetch is LAZY, Hibernate may return a proxy here, and reading its fields needs
	 * an open session.
	 */
	@ManyToOne(targetEntity = InfAdicionalPessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INF_ADICIONAL_PESSOA")
	@DinamycReportMethods(name = "Informações Adicionais Pessoa")
	@ForeignKey(name = "FK_INF_ADICIONAL_PES_IMG_ADI")
	public InfAdicionalPessoa getInfAdicionalPessoa() {
		return infAdicionalPessoa;
	}

	public void setInfAdicionalPessoa(InfAdicionalPessoa infAdicionalPessoa) {
		this.infAdicionalPessoa = infAdicionalPessoa;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InfAdicionalPesImg))
			return false;
		InfAdicionalPesImg castOther = (InfAdicionalPesImg) other;

		// If either side is unsaved, equality falls back to identity, so two new images are never
		// equal unless they are one object.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id only, so an instance's hash differs before and after the sequence fills
		// identificador.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
