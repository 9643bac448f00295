package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "FERIAS_COLABORADOR")
@QueryClassFinder(name = " Ferias Colaborador")
@DinamycReportClass(name = "Férias Colaborador")

public class FeriasColaborador implements Serializable, InterfaceVOEsocial {

    private Long identificador;
    private Date dataGozoInicial;
    private Date dataGozoFinal;
    private Date dataAbonoPecInicial;
    private Date dataAbonoPecFinal;
    private Date dataPagamento;
    private Date dataAviso;
    private Short pgtAdiant13Sal;
    private Long numeroAvos;
    private Short pgtFeriasDobro;
    private PeriodoAqFeriasColab periodoAqFeriasColab;
    private List<ItemMovimentoFerias> itemMovimentoFerias;
    private PeriodoFerias periodoFerias;
    private List<MediaFeriasColaborador> mediaFeriasColaborador;
    private List<Media13oSalarioColaborador> media13ferias;
    private Double maiorSalario;
    private TipoFerias tipoFerias;
    private Long diasFaltosos;
    
    private Double diasGozoFerias;
    private Double diasDireitoFerias;
    private Double diasJaGozadosFerias;
    //Tributos
    private Double bcIrrfFerias;
    private Double vrIrrfFerias;
    private Double aliqIrrfFerias;

    private Double bcInssFerias;
    private Double vrInssFerias;
    private Double aliqInssFerias;
    
    private Double bcFgtsFerias;
    private Double vrFgtsFerias;
    private Double aliqFgtsFerias;
    
    private Double vrLiquidoFerias;
    private Double totalDescontos;
    private Double totalProventos;
    
    //Imposto de renda
    private Short nrDepIrrf;
    
    //Recibo de pagamento de férias
    private Integer nrReciboFerias;
    private String valorFeriasPorExtenso;
    
    private Double salarioNominal;
    
    private Date diasGozoFeriasSeguinte;
    private Date diasGozoFeriasSeguinteFinal;
    private Date dataRetorno;
    private Date dataAvisoAbono;
    private Double diaslicencaRemunerada;

    private Double vlrLiquidoAddDec;
    private Double avosDec;
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private List<RubricasFerias> rubricasFerias = new ArrayList<RubricasFerias>();
	private CentroCusto centroCusto;
	private Short descartarUmTercoFerias = 0;
    
    public FeriasColaborador() {
        pgtAdiant13Sal = new Short("0");
        numeroAvos = 0l;
        pgtFeriasDobro = new Short("0");
        diasFaltosos = 0L;
        itemMovimentoFerias = new ArrayList<ItemMovimentoFerias>();
        mediaFeriasColaborador = new ArrayList<MediaFeriasColaborador>();
        media13ferias = new ArrayList<Media13oSalarioColaborador>();
        maiorSalario =0d;
        diasGozoFerias=0d;
        diasDireitoFerias=0d;
        diasJaGozadosFerias=0d;
        
        bcIrrfFerias =0d;
        vrIrrfFerias=0d;
        aliqIrrfFerias=0d;
        bcInssFerias=0d;
        vrInssFerias=0d;
        aliqInssFerias=0d;
        this.bcFgtsFerias=0d;
        this.vrFgtsFerias=0d;
        this.aliqFgtsFerias=0d;
        
        vrLiquidoFerias=0d;
        totalDescontos=0d;
        totalProventos=0d;
        
        this.nrDepIrrf =(short) 0;
        
        this.nrReciboFerias=0;
        
        salarioNominal=0d;
        
        diaslicencaRemunerada=0d;
        vlrLiquidoAddDec = 0d;
        avosDec = 0d;
    }

    @Id
    @Column(name = "ID_FERIAS_COLABORADOR")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_FERIAS_COLABORADOR")
    @DinamycReportMethods(name = "Identificador")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_ABONO_PEC_FINAL")
    @DinamycReportMethods(name = "Data Abono Pec. Final")
    public Date getDataAbonoPecFinal() {
        return dataAbonoPecFinal;
    }

    public void setDataAbonoPecFinal(Date dataAbonoPecFinal) {
        this.dataAbonoPecFinal = dataAbonoPecFinal;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_ABONO_PEC_INICIAL")
    @DinamycReportMethods(name = "Data Abono Pec Inicial")
    public Date getDataAbonoPecInicial() {
        return dataAbonoPecInicial;
    }

    public void setDataAbonoPecInicial(Date dataAbonoPecInicial) {
        this.dataAbonoPecInicial = dataAbonoPecInicial;
    }

    @Column(name="data_aviso")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name="Data Aviso")
    public Date getDataAviso() {
        return dataAviso;
    }

    public void setDataAviso(Date dataAviso) {
        this.dataAviso = dataAviso;
    }

    @Column(name = "DATA_GOZO_FINAL")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Gozo Final")
    public Date getDataGozoFinal() {
        return dataGozoFinal;
    }

    public void setDataGozoFinal(Date dataGozoFinal) {
        this.dataGozoFinal = dataGozoFinal;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_GOZO_INICIAL")
    @DinamycReportMethods(name = "Data Gozo Inicial")
    public Date getDataGozoInicial() {
        return dataGozoInicial;
    }

    public void setDataGozoInicial(Date dataGozoInicial) {
        this.dataGozoInicial = dataGozoInicial;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_PAGAMENTO")
    @DinamycReportMethods(name = "Data Pagamento")
    public Date getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    @Column(name = "NUMERO_AVOS")
    @DinamycReportMethods(name = "Núm. Avos")
    public Long getNumeroAvos() {
        return numeroAvos;
    }

    public void setNumeroAvos(Long numeroAvos) {
        this.numeroAvos = numeroAvos;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PeriodoAqFeriasColab.class)
    @Cascade({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.LOCK, CascadeType.REPLICATE, CascadeType.EVICT})
    @JoinColumn(name = "id_periodo_aq_ferias")
    @DinamycReportMethods(name = "Período Aq. Férias")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "periodoAqFeriasColab.colaborador.identificador", name = "Identificador Colaborador"),
        @QueryFieldFinder(field = "periodoAqFeriasColab.colaborador.numeroRegistro", name = "Numero registro Colaborador"),
        @QueryFieldFinder(field = "periodoAqFeriasColab.colaborador.pessoa.nome", name = "Colaborador"),
        @QueryFieldFinder(field = "periodoAqFeriasColab.colaborador.pessoa.complemento.cnpj", name = "CPF Colaborador"),
        @QueryFieldFinder(field = "periodoAqFeriasColab.dataInicial", name = "Aq. Inicial"),
        @QueryFieldFinder(field = "periodoAqFeriasColab.dataFinal", name = "Aq. Final")
    })
    @ForeignKey(name="FK_FERIAS_COLABORADOR_1")
    public PeriodoAqFeriasColab getPeriodoAqFeriasColab() {
        return periodoAqFeriasColab;
    }

    public void setPeriodoAqFeriasColab(PeriodoAqFeriasColab periodoAqFeriasColab) {
        this.periodoAqFeriasColab = periodoAqFeriasColab;
    }

    @Column(name = "PGT_ADIANT_13_SAL")
    @DinamycReportMethods(name = "Pgt. Adiant. 13º Salário")
    public Short getPgtAdiant13Sal() {
        return pgtAdiant13Sal;
    }

    public void setPgtAdiant13Sal(Short pgtAdiant13Sal) {
        this.pgtAdiant13Sal = pgtAdiant13Sal;
    }

    @Column(name = "PGT_FERIAS_DOBRO")
    @DinamycReportMethods(name = "Pgt. Férias Dobro")
    public Short getPgtFeriasDobro() {
        return pgtFeriasDobro;
    }

    public void setPgtFeriasDobro(Short pgtFeriasDobro) {
        this.pgtFeriasDobro = pgtFeriasDobro;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FeriasColaborador)) {
            return false;
        }
        FeriasColaborador castOther = (FeriasColaborador) other;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "ferias", cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH, javax.persistence.CascadeType.ALL })
    @Cascade({CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.DELETE_ORPHAN, CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Item Ferias")
    public List<ItemMovimentoFerias> getItemMovimentoFerias() {
        return itemMovimentoFerias;
    }

    public void setItemMovimentoFerias(List<ItemMovimentoFerias> itemMovimentoFerias) {
        this.itemMovimentoFerias = itemMovimentoFerias;
    }

    @ManyToOne(targetEntity = PeriodoFerias.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_periodo_ferias")
    @DinamycReportMethods(name = "Período Férias")
    @ForeignKey(name="FK_FERIAS_COLABORADOR_2")
    public PeriodoFerias getPeriodoFerias() {
        return periodoFerias;
    }

    public void setPeriodoFerias(PeriodoFerias periodoFerias) {
        this.periodoFerias = periodoFerias;
    }

    @OneToMany(mappedBy = "feriasColaborador", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
    @Cascade({CascadeType.DELETE_ORPHAN,CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Médias Férias Colaborador")
    public List<MediaFeriasColaborador> getMediaFeriasColaborador() {
        return mediaFeriasColaborador;
    }

    public void setMediaFeriasColaborador(List<MediaFeriasColaborador> mediaFeriasColaborador) {
        this.mediaFeriasColaborador = mediaFeriasColaborador;
    }

    @OneToMany(mappedBy = "feriasColaborador", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
    @Cascade({CascadeType.DELETE_ORPHAN,CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Médias Férias Colaborador")
    public List<Media13oSalarioColaborador> getMedia13ferias() {
        return media13ferias;
    }

    public void setMedia13ferias(List<Media13oSalarioColaborador> media13ferias) {
        this.media13ferias = media13ferias;
    }

    @Column(name = "VALOR_MAIOR_SALARIO_FERIAS", scale = 15, precision = 2, nullable = false )
    @DinamycReportMethods(name = "Valor Maior Salário Férias")
    public Double getMaiorSalario() {
        return maiorSalario;
    }

    public void setMaiorSalario(Double maiorSalario) {
        this.maiorSalario = maiorSalario;
    }

    @ManyToOne(targetEntity = TipoFerias.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_ferias")
    @DinamycReportMethods(name = "Tipo Férias")
    @ForeignKey(name="FK_1496068046047")
    public TipoFerias getTipoFerias() {
        return tipoFerias;
    }

    public void setTipoFerias(TipoFerias tipoFerias) {
        this.tipoFerias = tipoFerias;
    }

    @Column(name = "dias_de_direito_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Dias Direto Férias")
    public Double getDiasDireitoFerias() {
        return diasDireitoFerias;
    }

    public void setDiasDireitoFerias(Double diasDireitoFerias) {
        this.diasDireitoFerias = diasDireitoFerias;
    }

    @Column(name = "dias_ja_gozados_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Dias Já Gozados de Ferias")
    public Double getDiasJaGozadosFerias() {
        return diasJaGozadosFerias;
    }

    public void setDiasJaGozadosFerias(Double diasJaGozadosFerias) {
        this.diasJaGozadosFerias = diasJaGozadosFerias;
    }

    @Column(name="DIAS_FALTOSOS")
    @DinamycReportMethods(name="Dias Faltosos")
    public Long getDiasFaltosos() {
        return diasFaltosos;
    }

    public void setDiasFaltosos(Long diasFaltosos) {
        this.diasFaltosos = diasFaltosos;
    }

    @Column(name = "dias_de_gozo_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Dias Gozo Férias")
    public Double getDiasGozoFerias() {
        return diasGozoFerias;
    }

    public void setDiasGozoFerias(Double diasGozoFerias) {
        this.diasGozoFerias = diasGozoFerias;
    }

    @Column(name = "bc_irrf_ferias", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Base Calculo IRRF Ferias")
    public Double getBcIrrfFerias() {
    	bcIrrfFerias=bcIrrfFerias==null?0d:bcIrrfFerias;
        return bcIrrfFerias;
    }

    public void setBcIrrfFerias(Double bcIrrfFerias) {
    	bcIrrfFerias=bcIrrfFerias==null?0d:bcIrrfFerias;
        this.bcIrrfFerias = bcIrrfFerias;
    }

    @Column(name = "vr_irrf_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor de Irrf de Ferias")
    public Double getVrIrrfFerias() {
    	vrIrrfFerias=vrIrrfFerias==null?0d:vrIrrfFerias;
        return vrIrrfFerias;
    }

    public void setVrIrrfFerias(Double vrIrrfFerias) {
    	vrIrrfFerias=vrIrrfFerias==null?0d:vrIrrfFerias;
        this.vrIrrfFerias = vrIrrfFerias;
    }

    @Column(name = "aliq_irrf_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota de Irrf de Ferias")
    public Double getAliqIrrfFerias() {
    	aliqIrrfFerias=aliqIrrfFerias==null?0d:aliqIrrfFerias;
        return aliqIrrfFerias;
    }

    public void setAliqIrrfFerias(Double aliqIrrfFerias) {
    	aliqIrrfFerias=aliqIrrfFerias==null?0d:aliqIrrfFerias;
        this.aliqIrrfFerias = aliqIrrfFerias;
    }

    @Column(name = "bc_inns_ferias", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Base de Calculo Inss de Ferias")
    public Double getBcInssFerias() {
        return bcInssFerias;
    }

    public void setBcInssFerias(Double bcInssFerias) {
        this.bcInssFerias = bcInssFerias;
    }

    @Column(name = "vr_inss_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor de Inss de Ferias")
    public Double getVrInssFerias() {
        return vrInssFerias;
    }

    public void setVrInssFerias(Double vrInssFerias) {
        this.vrInssFerias = vrInssFerias;
    }

    @Column(name = "aliq_inss_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota de Inss de Ferias")
    public Double getAliqInssFerias() {
        return aliqInssFerias;
    }

    public void setAliqInssFerias(Double aliqInssFerias) {
        this.aliqInssFerias = aliqInssFerias;
    }
        
    @Column(name = "bc_fgts_ferias", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Base Calculo Fgts Ferias")
    public Double getBcFgtsFerias() {
    	bcFgtsFerias=bcFgtsFerias==null?0d:bcFgtsFerias;
        return bcFgtsFerias;
    }

    public void setBcFgtsFerias(Double bcFgtsFerias) {
    	bcFgtsFerias=bcFgtsFerias==null?0d:bcFgtsFerias;
        this.bcFgtsFerias = bcFgtsFerias;
    }

    @Column(name = "vr_fgts_ferias", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Valor de Fgts Ferias")
    public Double getVrFgtsFerias() {
    	vrFgtsFerias=vrFgtsFerias==null?0d:vrFgtsFerias;
        return vrFgtsFerias;
    }

    public void setVrFgtsFerias(Double vrFgtsFerias) {
    	vrFgtsFerias=vrFgtsFerias==null?0d:vrFgtsFerias;
        this.vrFgtsFerias = vrFgtsFerias;
    }

    @Column(name = "aliq_fgts_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota de Fgts de Ferias")
    public Double getAliqFgtsFerias() {
    	aliqFgtsFerias=aliqFgtsFerias==null?0d:aliqFgtsFerias;
        return aliqFgtsFerias;
    }

    public void setAliqFgtsFerias(Double aliqFgtsFerias) {
    	aliqFgtsFerias=aliqFgtsFerias==null?0d:aliqFgtsFerias;
        this.aliqFgtsFerias = aliqFgtsFerias;
    }
    
    @Column(name = "vr_liquido_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Liquido de Ferias")
    public Double getVrLiquidoFerias() {
        vrLiquidoFerias=vrLiquidoFerias==null?0d:vrLiquidoFerias;
        return vrLiquidoFerias;
    }

    public void setVrLiquidoFerias(Double vrLiquidoFerias) {
        vrLiquidoFerias=vrLiquidoFerias==null?0d:vrLiquidoFerias;
        this.vrLiquidoFerias = vrLiquidoFerias;
    }
    
    @Column(name = "total_descontos", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Total de Descontos")
   	public Double getTotalDescontos() {
   		return totalDescontos;
   	}

       public void setTotalDescontos(Double totalDescontos) {
        this.totalDescontos = totalDescontos;
    }
       
    @Column(name = "total_proventos", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Total de Proventos")
   	public Double getTotalProventos() {
   		return totalProventos;
   	}
       
       public void setTotalProventos(Double totalProventos) {
        this.totalProventos = totalProventos;
    }
       
	@Column(name = "NR_DEP_IRRF")
   	public Short getNrDepIrrf() {
   		return nrDepIrrf;
   	}

	public void setNrDepIrrf(Short nrDepIrrf) {
		this.nrDepIrrf = nrDepIrrf;
	}

	@Column(name ="NR_RECIBO_FERIAS")
	@Generated(GenerationTime.INSERT)
	public Integer getNrReciboFerias() {
		return nrReciboFerias;
	}

	public void setNrReciboFerias(Integer nrReciboFerias) {
		this.nrReciboFerias = nrReciboFerias;
	}
	
	@Transient
	public String getValorFeriasPorExtenso() {
		return valorFeriasPorExtenso;
	}
	
	public void setValorFeriasPorExtenso(String valorFeriasPorExtenso) {
		this.valorFeriasPorExtenso = valorFeriasPorExtenso;
	}

	@Transient
	public Double getSalarioNominal() {
		return salarioNominal;
	}

	public void setSalarioNominal(Double salarioNominal) {
		this.salarioNominal = salarioNominal;
	}
	
	@Temporal(TemporalType.DATE)
	@Transient
	public Date getDiasGozoFeriasSeguinte() {
		diasGozoFeriasSeguinte = DateUtil.nextDays(dataGozoInicial, 1);
		return diasGozoFeriasSeguinte;
	}
	
	 @Temporal(TemporalType.DATE)
	@Transient
	public Date getDiasGozoFeriasSeguinteFinal() {
		diasGozoFeriasSeguinteFinal = DateUtil.nextDays(dataGozoFinal, 1);
		return diasGozoFeriasSeguinteFinal;
	}
    
    
	@Column(name="DATA_RETORNO")
	@Temporal(TemporalType.DATE)
	public Date getDataRetorno() {
		return dataRetorno;
	}
	
	public void setDataRetorno(Date dataRetorno) {
		this.dataRetorno = dataRetorno;
	}

    @Transient
	@Temporal(TemporalType.DATE)
	public Date getDataAvisoAbono() {
		return dataAvisoAbono;
	}
	
	public void setDataAvisoAbono(Date dataAvisoAbono) {
		this.dataAvisoAbono = dataAvisoAbono;
	}
	
    @Column(name = "dias_de_licenca_remunerada", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Dias de Licenca Remunerada")
    public Double getDiaslicencaRemunerada() {
        return diaslicencaRemunerada;
    }

    public void setDiaslicencaRemunerada(Double diaslicencaRemunerada) {
        this.diaslicencaRemunerada = diaslicencaRemunerada;
    }
	
    @Column(name = "vlr_liquido_dec", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Liquido de Adiantamento de Dec. Terceiro")
    public Double getVlrLiquidoAddDec() {
    	vlrLiquidoAddDec=vlrLiquidoAddDec==null?0d:vlrLiquidoAddDec;
        return vlrLiquidoAddDec;
    }

	public void setVlrLiquidoAddDec(Double vlrLiquidoAddDec) {
		this.vlrLiquidoAddDec = vlrLiquidoAddDec;
	}
	
	@Column(name = "avos_dec", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Avos Decimo Terceiro")
	public Double getAvosDec() {
		return avosDec;
	}
	
	public void setAvosDec(Double avosDec) {
		this.avosDec = avosDec;
	}
	
	

	@OneToMany(mappedBy = "feriasColaborador", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	@OneToMany(mappedBy = "ferias", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Rubricas Ferias")
	public List<RubricasFerias> getRubricasFerias() {
		return rubricasFerias;
	}

	public void setRubricasFerias(List<RubricasFerias> rubricasFerias) {
		this.rubricasFerias = rubricasFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_FERIAS_COLABORADOR_CENTRO_CU")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@Column(name = "DESCARTAR_UM_TERCO_FERIAS")
	@DinamycReportMethods(name = "Descartar Um Terco Ferias")
	public Short getDescartarUmTercoFerias() {
		return descartarUmTercoFerias;
	}

	public void setDescartarUmTercoFerias(Short descartarUmTercoFerias) {
		this.descartarUmTercoFerias = descartarUmTercoFerias;
	}

}
