package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Hibernate entity for one row of geracao_dapi, mapped through its getters, so annotations sit on
 * the getter methods and not on the fields. Equality and hash use only the identificador, so two
 * unsaved instances with a null id are equal to each other.
 */
@Entity
@Table(name = "geracao_dapi")
@QueryClassFinder(name = "Geracao DAPI")
@DinamycReportClass(name = "Geracao DAPI")
public class GeracaoDapi implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Date dataInicial;
    private Date dataFinal;
    /**
     * The Short flags below default to 0, so a new instance stores 0 rather than null unless a
     * setter is given null.
     */
    private Short tipoArquivo = 0;
    private DapiRegimeRecolhimento regimeRecolhimento;
    private Short regimeEspecialFiscalizacao = 0;
    private Date dataPagamento;
    private Short optanteFundese = 0;
    private Short dapiMovimento = 0;
    private Short movimentoCafe = 0;
   
	/**
	 * The id comes from the GEN_GERACAO_DAPI sequence and stays null until the entity is
	 * persisted.
	 */
	@Id
    @Column(name = "ID_GERACAO_DAPI", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence",strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_DAPI")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data de Cadastro")
    @Column(name = "data_cadastro")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro")})
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

    /**
     * This is the optimistic lock version: Hibernate sets it on every update and fails an update
     * whose stored value has changed since the row was read. Setting it by hand can cause that
     * failure.
     */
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
     * Lazily loaded, so reading fields of the Empresa outside an open session can throw a lazy
     * initialization error.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_1496068046938")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
    @Column(name = "data_inicial")
    @DinamycReportMethods(name = "Data Inicial")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicial", name = "Data Inicial")})
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Temporal(TemporalType.DATE)
    @Column(name = "data_final")
    @DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	 @Column(name = "tipo_arquivo")
	 @DinamycReportMethods(name = "Tipo de Arquivo")
	public Short getTipoArquivo() {
		return tipoArquivo;
	}

	public void setTipoArquivo(Short tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	/**
	 * Also lazy; the same session rule applies as for empresa.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DapiRegimeRecolhimento.class)
	@JoinColumn(name = "id_regime_recolhimento")
	@DinamycReportMethods(name = "Regime ")
	@ForeignKey(name = "FK_GERACAO_DAPI_1")
	public DapiRegimeRecolhimento getRegimeRecolhimento() {
		return regimeRecolhimento;
	}

	public void setRegimeRecolhimento(DapiRegimeRecolhimento regimeRecolhimento) {
		this.regimeRecolhimento = regimeRecolhimento;
	}
	   
	 @Column(name = "regime_especial_fiscalizacao")
	 @DinamycReportMethods(name = "Regime Especial Fiscalizacao")
	public Short getRegimeEspecialFiscalizacao() {
		return regimeEspecialFiscalizacao;
	}

	public void setRegimeEspecialFiscalizacao(Short regimeEspecialFiscalizacao) {
		this.regimeEspecialFiscalizacao = regimeEspecialFiscalizacao;
	}

	@Temporal(TemporalType.DATE)
    @Column(name = "data_pagamento")
    @DinamycReportMethods(name = "Data de Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	@Column(name = "optante_fundese")
	@DinamycReportMethods(name = "Optante Fundese")
	public Short getOptanteFundese() {
		return optanteFundese;
	}

	public void setOptanteFundese(Short optanteFundese) {
		this.optanteFundese = optanteFundese;
	}
	
	@Column(name = "dapi_movimento")
	@DinamycReportMethods(name = "Dapi com Movimentos")
	public Short getDapiMovimento() {
		return dapiMovimento;
	}
	
	public void setDapiMovimento(Short dapiMovimento) {
		this.dapiMovimento = dapiMovimento;
	}
	
	@Column(name = "movimento_cafe")
	@DinamycReportMethods(name = "Movimento Cafe")
	public Short getMovimentoCafe() {
		return movimentoCafe;
	}
	
	public void setMovimentoCafe(Short movimentoCafe) {
		this.movimentoCafe = movimentoCafe;
	}

	/**
	 * Compares only identificador, so every other field is ignored. Any subclass instance counts
	 * as a match because instanceof is used.
	 */
	@Override
    public boolean equals(Object other) {
        if (!(other instanceof GeracaoDapi)) {
            return false;
        }
        GeracaoDapi castOther = (GeracaoDapi) other;
        return new EqualsBuilder()
        .append(this.getIdentificador(), castOther.getIdentificador())
        .isEquals();
    }

    /**
     * Hashes the identificador alone. The hash changes when the id is assigned on save, so an
     * unsaved instance put in a HashSet can no longer be found after it is persisted.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
        .append(getIdentificador())
        .toHashCode();
    }

}
