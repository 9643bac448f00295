/*
 * Maps a payroll maintenance record that holds only a generated id and a lazy link to an opening
 * period. Search screens reach the period's start date, end date and payroll-type description
 * through nested property paths declared on that link. Equality follows the id alone.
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
@Table(name = "manutencao_folha_pagamento")
@QueryClassFinder(name = "Manutenção da Folha de Pagamento")
@DinamycReportClass(name = "Manutenção da Folha de Pagamento")
public class ManutencaoFolhaPagamento implements Serializable {

	/**
	 * Stays null until the GEN_MANUTENCAO_FOLHA sequence assigns it on persist.
	 */
	private Long identificador; 
		
	
	
	private AberturaPeriodo aberturaPeriodo;
	 

    @Id 
    @Column(name = "ID_MANUTENCAO_FOLHA", nullable = false, unique = true) 
    @GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name="sequence", sequenceName = "GEN_MANUTENCAO_FOLHA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    /**
     * Lazy, so the period is loaded on first access inside an open session. The finder paths
     * aberturaPeriodo.dataInicio, aberturaPeriodo.tipoCalculo.descricao and
     * aberturaPeriodo.dataFinal are strings that must match property names in AberturaPeriodo and
     * its calculation type.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = AberturaPeriodo.class)
    @JoinColumn(name = "id_abertura_periodo")
	@DinamycReportMethods(name = "Abertura Periodo")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aberturaPeriodo.dataInicio", name =" Data Inicio "),
    							  @QueryFieldFinder(field = "aberturaPeriodo.tipoCalculo.descricao", name = " Tipo de Folha "),
    							  @QueryFieldFinder(field = "aberturaPeriodo.dataFinal", name = " Data Final ")
	})
    @ForeignKey(name="FK_MANUTENCAO_FOLHA_PAGAM_ABE_P") 
	public AberturaPeriodo getAberturaPeriodo() {
		return aberturaPeriodo;
	}

	public void setAberturaPeriodo(AberturaPeriodo aberturaPeriodo) {
		this.aberturaPeriodo = aberturaPeriodo;
	}
	
  
	/**
	 * Equal only when the ids match, which includes two unsaved records that both have null ids.
	 * Null or any other type gives false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ManutencaoFolhaPagamento))
			return false;
		ManutencaoFolhaPagamento castOther = (ManutencaoFolhaPagamento) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the id to stay consistent with equals, so the value shifts when a new record is first
	 * saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
