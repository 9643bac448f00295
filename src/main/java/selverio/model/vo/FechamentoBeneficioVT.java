/*
 * JPA entity for table fechamento_beneficio_vt: one header row holding a company, a payment date
 * and a start and end date, which owns a list of FechamentoColaboradorVT rows. Mapping annotations
 * sit on the getters, so the provider reads and writes state through the getters and setters. The
 * child list is the inverse side of a relationship: each child's getFechamentoBeneficioVT fills
 * the join column. Saving or deleting the header cascades to the children in that list. Equality
 * and hashing use only the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "fechamento_beneficio_vt")
@DinamycReportClass(name = "Fechamento Beneficio VT")
public class FechamentoBeneficioVT implements Serializable {

    /**
     * Null until the first persist, when it is filled from sequence GEN_FECHAMENTO_BEN_VT.
     */
    private Long identificador;
    private Date dataCadastro;
    /**
     * Version field: the provider sets it on insert and changes it on each update. A flush that
     * carries an outdated value fails with an optimistic-lock error instead of overwriting newer
     * data.
     */
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    /**
     * Short flag stored as is. The constructor sets it to 0, so a new header never holds null here
     * unless the setter passes null.
     */
    private Short filtrarEmpresaLogada;
    private Date periodoPagamento;
    private Date periodoInicioApuracao;
    private Date periodoFinalApuracao;
    /**
     * Starts as an empty list, so rows can be added to a new header before it is saved.
     */
    private List<FechamentoColaboradorVT> fechamentos = new ArrayList<FechamentoColaboradorVT>();

    public FechamentoBeneficioVT() {
    	// The only default the constructor sets. Every other field stays null until assigned.
    	this.filtrarEmpresaLogada = 0;
    }

    @Id
    @Column(name = "ID_FECHAMENTO_BEN_VT", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAMENTO_BEN_VT")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Lazy many-to-one: reading the company after the persistence context closes can throw
     * Hibernate's LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY , targetEntity = Empresa.class)
    @DinamycReportMethods(name = "Empresa")
    @JoinColumn(name = "id_empresa")
    @ForeignKey(name = "fk_fechamento_ben_vt_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "filtrar_empresa_logada")
    @DinamycReportMethods(name = "Filtrar Empresa Logada")
	public Short getFiltrarEmpresaLogada() {
		return filtrarEmpresaLogada;
	}

	public void setFiltrarEmpresaLogada(Short filtrarEmpresaLogada) {
		this.filtrarEmpresaLogada = filtrarEmpresaLogada;
	}

	@Temporal(TemporalType.DATE)
    @Column(name = "periodo_pagamento")
    @DinamycReportMethods(name = "Periodo Pagamento")
	public Date getPeriodoPagamento() {
		return periodoPagamento;
	}

	public void setPeriodoPagamento(Date periodoPagamento) {
		this.periodoPagamento = periodoPagamento;
	}

	@Temporal(TemporalType.DATE)
    @Column(name = "periodo_inicio_apuracao")
    @DinamycReportMethods(name = "Periodo Inicio Apuracao")
	public Date getPeriodoInicioApuracao() {
		return periodoInicioApuracao;
	}

	public void setPeriodoInicioApuracao(Date periodoInicioApuracao) {
		this.periodoInicioApuracao = periodoInicioApuracao;
	}

	@Temporal(TemporalType.DATE)
    @Column(name = "periodo_final_apuracao")
    @DinamycReportMethods(name = "Periodo Final Apuracao")
	public Date getPeriodoFinalApuracao() {
		return periodoFinalApuracao;
	}

	public void setPeriodoFinalApuracao(Date periodoFinalApuracao) {
		this.periodoFinalApuracao = periodoFinalApuracao;
	}

	/**
	 * Inverse side (mappedBy): adding a child here without calling its setFechamentoBeneficioVT
	 * leaves id_fechamento_ben_vt null. Hibernate DELETE_ORPHAN deletes rows removed from this
	 * list. Because Hibernate tracks the collection instance it loaded, replacing it through
	 * setFechamentos instead of changing it in place can make the flush fail.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fechamentoBeneficioVT", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
    @Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Fechamentos VT")
    public List<FechamentoColaboradorVT> getFechamentos() {
    	return this.fechamentos;
    }

	public void setFechamentos(List<FechamentoColaboradorVT> fechamentos) {
		this.fechamentos = fechamentos;
	}

	@Override
    public boolean equals(final Object other) {
        // The instanceof test also accepts Hibernate proxy subclasses and returns false for null.
        if (!(other instanceof FechamentoBeneficioVT)) {
            return false;
        }
        FechamentoBeneficioVT castOther = (FechamentoBeneficioVT) other;
        // Compares identifiers only. Two unsaved headers, both with null ids, therefore compare
        // equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // With HashCodeBuilder's defaults 17 and 37, a null id gives 17*37 = 629 and id 5 gives
        // 629+5 = 634. The hash changes once the id is assigned, so an instance put in a hash set
        // before saving is not found there afterwards.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
