/*
 * Maps one arquivo_rais table row as a JPA entity. It holds numeric Short codes, dates, worker
 * counts, percentages, contribution amounts, and lazy links to one EmpresaRh and several Pessoa
 * rows. The mapping annotations sit on the getters, so the persistence provider reads and writes
 * state through each getter and setter pair rather than the fields. Field initializers and the
 * constructor give every Short and Double a zero, so a new instance can be inserted without
 * setting each value. Equality follows the sequence-generated key, and a timestamp version column
 * detects concurrent updates of the same row.
 */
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
 * Binds the class to the arquivo_rais table and attaches the label "Arquivo Rais" through the
 * query-finder and dynamic-report class annotations.
 */
@Entity
@Table(name = "arquivo_rais")
@QueryClassFinder(name="Arquivo Rais")
@DinamycReportClass(name="Arquivo Rais")
public class ArquivoRais implements Serializable {

    /**
     * Stays null until the provider assigns a value from GEN_ARQUIVO_RAIS on persist; equals and
     * hashCode both read it, so their results change at that moment.
     */
    private Long identificador;
    /**
     * Loaded lazily, so until first access through getEmpresaRH the provider may hold an
     * uninitialized proxy here.
     */
    private EmpresaRh empresaRH;
    /**
     * Every Short field in this class is a numeric code set to 0 by the constructor; nothing here
     * checks the range of a value passed to a setter.
     */
    private Short indicadorRetificacao;
    private Date dataRetificacao;
    private Short tipoRais;
    private Short indicadorEncerramentoAtividades;
    private Date dataEncerramentoAtividades;
    private Short indicadorAtividadeAnoBase;
    private Short indicadorContribuicaoSindical;
    private Short empresaFiliadaSindicato;
    private Long anoBase; // Ano Base da Geracao do Arquivo
    /**
     * First of six Pessoa references; each is a separate lazy many-to-one with its own join column
     * and named foreign key.
     */
    private Pessoa responsavel;
    private String nrCreaRetificado;
    private Date dataCadastro;
    /**
     * Managed by the provider as the optimistic-lock version, so application code should not
     * assign it.
     */
    private Timestamp dataAtualizacao;
    private Short indicadorPAT;
    /**
     * The Double fields start at 0.0 because their columns are declared nullable=false, and an
     * untouched value must still be insertable.
     */
    private Double nrTrabalhadoresAbaixo5Sal = 0.0;
    private Double nrTrabalhadoresAcima5Sal = 0.0;
    private Double porcentagemServicoProprio = 0.0;                                                                         
    private Double porcentagemAdminCozinhas = 0.0;
    private Double porcentagemRefeicaoConvenio = 0.0;
    private Double porcentagemRefeicaoTransp = 0.0;
    private Double porcentagemCestaAlimento = 0.0;
    private Double porcentagemAlimentacaoConvenio = 0.0;
    private Pessoa contribuicaoAssociativa;
    /**
     * Has no initializer; the constructor sets it to 0.0, like the assistencial and confederativa
     * amounts.
     */
    private Double valorContribuicaoAssociativa;
    private Pessoa contribuicaoSindical;
    /**
     * The only contribution amount defaulted at its declaration; the other three reach the same
     * 0.0 through the constructor.
     */
    private Double valorContribuicaoSindical = 0.0;
    private Pessoa contribuicaoAssistencial;
    private Double valorContribuicaoAssistencial;
    private Pessoa contribuicaoConfederativa;
    private Double valorContribuicaoConfederativa;
    private Pessoa estabCentralizadorContribSindical;
    private Short tipoSistemaControlePonto;


    /**
     * Leaves every Short code at 0 and every Double at 0.0, while the identifier, the dates and
     * the entity links stay null. The provider also uses this no-argument constructor when loading
     * a row, before it overwrites the defaults through the setters.
     */
    public ArquivoRais() {
    	this.valorContribuicaoAssociativa = 0.0;
    	this.valorContribuicaoConfederativa = 0.0;
    	this.valorContribuicaoAssistencial = 0.0;
    	
    	this.indicadorRetificacao = 0;
    	this.tipoRais = 0;
    	this.indicadorEncerramentoAtividades = 0;
    	this.indicadorAtividadeAnoBase = 0;
    	this.indicadorContribuicaoSindical = 0;
    	this.empresaFiliadaSindicato = 0;
    	this.indicadorPAT = 0;
    	this.tipoSistemaControlePonto = 0;
    }

    @Id
    @Column(name="ID_ARQUIVO_RAIS", nullable=false, unique=true)
    @GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
    @SequenceGenerator(name="sequence",sequenceName="GEN_ARQUIVO_RAIS")
    @QueryFieldsFinder(fields={
			@QueryFieldFinder(field = "identificador", name = "Identificador"),
    } )
    @DinamycReportMethods(name="Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name="INDICADOR_RETIFICACAO")
    @DinamycReportMethods(name="Indicador Retificacao")
    public Short getIndicadorRetificacao() {
        return indicadorRetificacao;
    }

    public void setIndicadorRetificacao(Short indicadorRetificacao) {
        this.indicadorRetificacao = indicadorRetificacao;
    }

    /**
     * DATE temporal type keeps only the calendar day, so any time of day in the Date is dropped
     * when stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name="DATA_RETIFICACAO")
    @DinamycReportMethods(name="Data Retificacao")
    public Date getDataRetificacao() {
        return dataRetificacao;
    }

    public void setDataRetificacao(Date dataRetificacao) {
        this.dataRetificacao = dataRetificacao;
    }

    @Column(name="TIPO_RAIS")
    @DinamycReportMethods(name="Tipo Rais")
    public Short getTipoRais() {
        return tipoRais;
    }

    public void setTipoRais(Short tipoRais) {
        this.tipoRais = tipoRais;
    }

    @Column(name="INDICADOR_ENC_ATIVIDADE")
    @DinamycReportMethods(name="Indicador Encerramento Atividades")
    public Short getIndicadorEncerramentoAtividades() {
        return indicadorEncerramentoAtividades;
    }

    public void setIndicadorEncerramentoAtividades(Short indicadorEncerramentoAtividades) {
        this.indicadorEncerramentoAtividades = indicadorEncerramentoAtividades;
    }

    @Temporal(TemporalType.DATE)
    @Column(name="DATA_ENC_ATIVIDADE")
    @DinamycReportMethods(name="Data Encerramento Atividades")
    public Date getDataEncerramentoAtividades() {
        return dataEncerramentoAtividades;
    }

    public void setDataEncerramentoAtividades(Date dataEncerramentoAtividades) {
        this.dataEncerramentoAtividades = dataEncerramentoAtividades;
    }

    @Column(name="INDICADOR_ATIVIDADE_ANO_BASE")
    @DinamycReportMethods(name="Indicador Atividades Ano Base")
    public Short getIndicadorAtividadeAnoBase() {
        return indicadorAtividadeAnoBase;
    }

    public void setIndicadorAtividadeAnoBase(Short indicadorAtividadeAnoBase) {
        this.indicadorAtividadeAnoBase = indicadorAtividadeAnoBase;
    }

    @Column(name="INDICADOR_CONTRIB_SINDICAL")
    @DinamycReportMethods(name="Indicador Contribuição Sindical")
    public Short getIndicadorContribuicaoSindical() {
        return indicadorContribuicaoSindical;
    }

    public void setIndicadorContribuicaoSindical(Short indicadorContribuicaoSindical) {
        this.indicadorContribuicaoSindical = indicadorContribuicaoSindical;
    }

    @Column(name="EMPRESA_FILIADA_SINDICATO")
    @DinamycReportMethods(name="Empresa Filiada Sindicato")
    public Short getEmpresaFiliadaSindicato() {
        return empresaFiliadaSindicato;
    }

    public void setEmpresaFiliadaSindicato(Short empresaFiliadaSindicato) {
        this.empresaFiliadaSindicato = empresaFiliadaSindicato;
    }

    @ManyToOne (fetch=FetchType.LAZY, targetEntity=EmpresaRh.class)
    @JoinColumn(name="ID_EMPRESA_RH")
    @DinamycReportMethods(name="Empresa RH")
    @ForeignKey(name = "FK_Arq_rais_empresa")    
    public EmpresaRh getEmpresaRH() {
        return empresaRH;
    }

    public void setEmpresaRH(EmpresaRh empresaRH) {
        this.empresaRH = empresaRH;
    }

    /**
     * Besides the identifier, the only property exposed to the query finder.
     */
    @Column(name="ANO_BASE")
    @DinamycReportMethods(name="Ano Base")
    @QueryFieldsFinder(fields={
            @QueryFieldFinder(field = "anoBase",name = "Ano Base de Geração do Arquivo")
    })
    public Long getAnoBase() {
        return anoBase;
    }

    public void setAnoBase(Long anoBase) {
        this.anoBase = anoBase;
    }

    /**
     * Join column ID_PESSOA_RESPONSAVEL; null when no responsible person is linked.
     */
    @ManyToOne (fetch=FetchType.LAZY, targetEntity=Pessoa.class)
    @JoinColumn (name="ID_PESSOA_RESPONSAVEL")
    @DinamycReportMethods(name="Pessoa Responsavel")
    @ForeignKey(name = "FK_Arq_rais_pessoa_resp")    
    public Pessoa getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(Pessoa responsavel) {
        this.responsavel = responsavel;
    }

    /**
     * The column holds at most 25 characters, so longer strings must be cut or rejected before
     * persisting.
     */
    @Column (name="NR_CREA_RETIFICACAO",length=25)
    @DinamycReportMethods(name="Nr. Crea Retificado")
    public String getNrCreaRetificado() {
        return nrCreaRetificado;
    }

    public void setNrCreaRetificado(String nrCreaRetificado) {
        this.nrCreaRetificado = nrCreaRetificado;
    }
    
    @Temporal(TemporalType.DATE)
    @Column(name="DATA_CADASTRO")
    @DinamycReportMethods(name="Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name="data_atualizacao")
    @DinamycReportMethods(name="Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    /**
     * Compares by database key when both sides have one, and by reference otherwise.
     */
    public boolean equals(Object other) {

		// Also handles null, since instanceof is false for null, and accepts subclasses such as
		// lazy-loading proxies of this entity.
		if (!(other instanceof ArquivoRais))
			return false;
		// Reads both keys through getIdentificador so a proxy answers with its key. For example,
		// two loaded copies of the row with key 7 compare equal even when they are distinct
		// objects.
		if (getIdentificador() != null && ((ArquivoRais) other).getIdentificador() != null) {
			ArquivoRais castOther = (ArquivoRais) other;
			return new EqualsBuilder().append(getIdentificador(),
					castOther.getIdentificador()).isEquals();
			
		} else {
			// Reached when either key is null: an unsaved instance equals only itself, and an
			// unsaved instance never equals a saved one unless they are the same object.
			return super.equals(other);
		}
	}

	/**
	 * Builds the hash from the key alone, using HashCodeBuilder's defaults of start 17 and
	 * multiplier 37. A null key gives 17*37 = 629; key 5 gives 629 + Long.hashCode(5) = 634. The
	 * value moves when a key is assigned, so an instance placed in a hash-based collection before
	 * persisting will not be found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
				.append(getIdentificador())
				.toHashCode();
	}

	@Column(name="INDICADOR_PAT")
	@DinamycReportMethods(name="Indicador PAT")
	public Short getIndicadorPAT() {
		return indicadorPAT;
	}

	public void setIndicadorPAT(Short indicadorPAT) {
		this.indicadorPAT = indicadorPAT;
	}

	/**
	 * Every Double column from here on is declared nullable=false, so callers should keep these
	 * values non-null even though the setters accept null.
	 */
	@Column(name="NR_TRAB_ABAIXO_5_SAL", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Nr Trabalhadores abaixo 5 Salarios")
	public Double getNrTrabalhadoresAbaixo5Sal() {
		return nrTrabalhadoresAbaixo5Sal;
	}

	public void setNrTrabalhadoresAbaixo5Sal(Double nrTrabalhadoresAbaixo5Sal) {
		this.nrTrabalhadoresAbaixo5Sal = nrTrabalhadoresAbaixo5Sal;
	}

	@Column(name="NR_TRAB_ACIMA_5_SAL", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Nr Trabalhadores acima 5 Salarios")
	public Double getNrTrabalhadoresAcima5Sal() {
		return nrTrabalhadoresAcima5Sal;
	}

	public void setNrTrabalhadoresAcima5Sal(Double nrTrabalhadoresAcima5Sal) {
		this.nrTrabalhadoresAcima5Sal = nrTrabalhadoresAcima5Sal;
	}

	@Column(name="PORC_SERVICO_PROPRIO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Porcentagem Servico Proprio")
	public Double getPorcentagemServicoProprio() {
		return porcentagemServicoProprio;
	}

	public void setPorcentagemServicoProprio(Double porcentagemServicoProprio) {
		this.porcentagemServicoProprio = porcentagemServicoProprio;
	}

	@Column(name="PORC_ADMIN_COZINHAS", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Porcentagem Administração de Cozinhas")
	public Double getPorcentagemAdminCozinhas() {
		return porcentagemAdminCozinhas;
	}

	public void setPorcentagemAdminCozinhas(Double porcentagemAdminCozinhas) {
		this.porcentagemAdminCozinhas = porcentagemAdminCozinhas;
	}

	@Column(name="PORC_REFEICAO_CONVENIO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Porcentagem Refeicao Convenio")
	public Double getPorcentagemRefeicaoConvenio() {
		return porcentagemRefeicaoConvenio;
	}

	public void setPorcentagemRefeicaoConvenio(Double porcentagemRefeicaoConvenio) {
		this.porcentagemRefeicaoConvenio = porcentagemRefeicaoConvenio;
	}

	@Column(name="PORC_REFEICAO_TRANSP", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Porcentagem Refeicao Transportada")
	public Double getPorcentagemRefeicaoTransp() {
		return porcentagemRefeicaoTransp;
	}

	public void setPorcentagemRefeicaoTransp(Double porcentagemRefeicaoTransp) {
		this.porcentagemRefeicaoTransp = porcentagemRefeicaoTransp;
	}

	@Column(name="PORC_CESTA_ALIMENTO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Porcentagem Cesta Alimento")
	public Double getPorcentagemCestaAlimento() {
		return porcentagemCestaAlimento;
	}

	public void setPorcentagemCestaAlimento(Double porcentagemCestaAlimento) {
		this.porcentagemCestaAlimento = porcentagemCestaAlimento;
	}

	@Column(name="PORC_ALIM_CONVENIO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Porcentagem Alimentacao Convenio")
	public Double getPorcentagemAlimentacaoConvenio() {
		return porcentagemAlimentacaoConvenio;
	}

	public void setPorcentagemAlimentacaoConvenio(Double porcentagemAlimentacaoConvenio) {
		this.porcentagemAlimentacaoConvenio = porcentagemAlimentacaoConvenio;
	}

	/**
	 * From here on, each contribution type pairs a lazy Pessoa link with a non-null amount column,
	 * and the two halves of a pair are set independently.
	 */
	@ManyToOne (fetch=FetchType.LAZY, targetEntity=Pessoa.class)
	@JoinColumn(name="ID_PESSOA_CONTRIB_ASSOCIATIVA")
	@DinamycReportMethods(name="Pessoa Contribuição Associativa")
	@ForeignKey(name = "FK_Arq_rais_cont_associat")	
	public Pessoa getContribuicaoAssociativa() {
		return contribuicaoAssociativa;
	}

	public void setContribuicaoAssociativa(Pessoa contribuicaoAssociativa) {
		this.contribuicaoAssociativa = contribuicaoAssociativa;
	}

	@Column(name="valor_contrib_associativa", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Valor Contribuicao Associativa")
	public Double getValorContribuicaoAssociativa() {
		return valorContribuicaoAssociativa;
	}

	public void setValorContribuicaoAssociativa(Double valorContribuicaoAssociativa) {
		this.valorContribuicaoAssociativa = valorContribuicaoAssociativa;
	}

	/**
	 * The sindical pair is the one whose amount is defaulted at its field declaration rather than
	 * in the constructor.
	 */
	@ManyToOne (fetch=FetchType.LAZY, targetEntity=Pessoa.class)
	@JoinColumn(name="ID_PESSOA_CONTRIB_SINDICAL")
	@DinamycReportMethods(name="Pessoa Contribuição Sindical")
	@ForeignKey(name = "FK_Arq_rais_cont_sindic")		
	public Pessoa getContribuicaoSindical() {
		return contribuicaoSindical;
	}

	public void setContribuicaoSindical(Pessoa contribuicaoSindical) {
		this.contribuicaoSindical = contribuicaoSindical;
	}

	@Column(name="valor_contrib_sindical", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Valor Contribuicao Sindical")
	public Double getValorContribuicaoSindical() {
		return valorContribuicaoSindical;
	}

	public void setValorContribuicaoSindical(Double valorContribuicaoSindical) {
		this.valorContribuicaoSindical = valorContribuicaoSindical;
	}

	@ManyToOne (fetch=FetchType.LAZY, targetEntity=Pessoa.class)
	@JoinColumn(name="ID_PESSOA_CONTRIB_ASSISTENCIAL")
	@DinamycReportMethods(name="Pessoa Contribuição Assistencial")
	@ForeignKey(name = "FK_Arq_rais_cont_assistenc")	
	public Pessoa getContribuicaoAssistencial() {
		return contribuicaoAssistencial;
	}

	public void setContribuicaoAssistencial(Pessoa contribuicaoAssistencial) {
		this.contribuicaoAssistencial = contribuicaoAssistencial;
	}

	@Column(name="valor_contrib_assistencial", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Valor Contribuicao Assistencial")
	public Double getValorContribuicaoAssistencial() {
		return valorContribuicaoAssistencial;
	}

	public void setValorContribuicaoAssistencial(Double valorContribuicaoAssistencial) {
		this.valorContribuicaoAssistencial = valorContribuicaoAssistencial;
	}

	@ManyToOne (fetch=FetchType.LAZY, targetEntity=Pessoa.class)
	@JoinColumn(name="ID_PESSOA_CONTRIB_CONFEDERATIVA")
	@DinamycReportMethods(name="Pessoa Contribuição Confederativa")
	@ForeignKey(name = "FK_Arq_rais_cont_confederat")		
	public Pessoa getContribuicaoConfederativa() {
		return contribuicaoConfederativa;
	}

	public void setContribuicaoConfederativa(Pessoa contribuicaoConfederativa) {
		this.contribuicaoConfederativa = contribuicaoConfederativa;
	}

	@Column(name="valor_contrib_confederativa", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name="Valor Contribuicao Confederativa")
	public Double getValorContribuicaoConfederativa() {
		return valorContribuicaoConfederativa;
	}

	public void setValorContribuicaoConfederativa(Double valorContribuicaoConfederativa) {
		this.valorContribuicaoConfederativa = valorContribuicaoConfederativa;
	}

	/**
	 * Another Pessoa link tied to the sindical contribution, kept in its own join column apart
	 * from the sindical contribution's own Pessoa.
	 */
	@ManyToOne (fetch=FetchType.LAZY, targetEntity=Pessoa.class)
	@JoinColumn(name="ID_PESSOA_ESTAB_CENTR_CONTR_SIN")
	@DinamycReportMethods(name="Pessoa Estabelecimento Centralizador Contribuicao Sindical")
	@ForeignKey(name = "FK_Arq_rais_estab_cent_c_sind")
	public Pessoa getEstabCentralizadorContribSindical() {
		return estabCentralizadorContribSindical;
	}

	public void setEstabCentralizadorContribSindical(Pessoa estabCentralizadorContribSindical) {
		this.estabCentralizadorContribSindical = estabCentralizadorContribSindical;
	}

	/**
	 * Last of the Short codes; it starts at 0 from the constructor, like the others.
	 */
	@Column(name="tipo_sistema_controle_ponto")
	@DinamycReportMethods(name="Tipo Sistema Controle Ponto")
	public Short getTipoSistemaControlePonto() {
		return tipoSistemaControlePonto;
	}

	public void setTipoSistemaControlePonto(Short tipoSistemaControlePonto) {
		this.tipoSistemaControlePonto = tipoSistemaControlePonto;
	}

}
