/*
 * Persists a mapping that links a NaturezaOperacaPC and a PlanoContaSped together with a short
 * account-group code, in table depara_natureza_operacao_pc. The mappings sit on the getters, so
 * JPA uses property access. Both associations use the ManyToOne default fetch, which is eager, so
 * they load together with the row. Equality and hashing rest only on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "depara_natureza_operacao_pc")
@QueryClassFinder(name="Natureza de Operacao de Plano de Conta")
@DinamycReportClass(name="Natureza de Operacao de Plano de Conta")
public class DeParaNaturezaOpPC implements Serializable{
	
	private Long identificador;
	private String grupoConta;
	private PlanoContaSped planoContaSped;
	private NaturezaOperacaPC naturezaOperacaoPC;
	
	
	@Id
	@Column(name = "ID_depara_natureza_operacao_pc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_depara_natureza_operacao_pc")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	/**
	 * Holds at most five characters in the grupo_conta column. The entity does no check on length
	 * or content.
	 */
	@Column(name = "grupo_conta", length = 5)
	public String getGrupoConta() {
		return grupoConta;
	}

	public void setGrupoConta(String grupoConta) {
		this.grupoConta = grupoConta;
	}

	@ManyToOne
	@JoinColumn(name = "id_natureza_operacao_pc")
	@ForeignKey(name="FK_de_para_nat_op_pc_nat_op")
	public NaturezaOperacaPC getNaturezaOperacaoPC() {
		return naturezaOperacaoPC;
	}
	public void setNaturezaOperacaoPC(NaturezaOperacaPC naturezaOperacaoPC) {
		this.naturezaOperacaoPC = naturezaOperacaoPC;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_plano_conta_sped")
	@ForeignKey(name="FK_de_para_nat_op_pc_pc_sped")
	public PlanoContaSped getPlanoContaSped() {
		return planoContaSped;
	}
	public void setPlanoContaSped(PlanoContaSped planoContaSped) {
		this.planoContaSped = planoContaSped;
	}

	/**
	 * Compares only identificador, read through the getters, so the linked nature and account play
	 * no part. The same id loaded into two objects counts as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DeParaNaturezaOpPC)) {
			return false;
		}
		DeParaNaturezaOpPC castOther = (DeParaNaturezaOpPC) other;
		if (castOther == null){
			return false;
		}
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	/**
	 * Hashes the same single field that equals compares, which keeps the two consistent for rows
	 * that have an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
