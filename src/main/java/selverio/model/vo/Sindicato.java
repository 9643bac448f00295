/*
 * Persistent union record: a JPA entity for the SINDICATO table that belongs to one Empresa and
 * one Pessoa, with the unique constraint on ID_PESSOA keeping a Pessoa from backing two records.
 * Hibernate reads and fills its state through the annotated getter/setter pairs. The constructor
 * seeds the flag and percentage settings with defaults. The @Version timestamp guards concurrent
 * updates, equals/hashCode compare by the generated identifier, and the funcoesSindicato list is
 * cascaded from this side while its foreign key belongs to ItemFuncaoSindicato.sindicato.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.UniqueConstraint;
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
@Table(name = "SINDICATO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SINDICATO", columnNames = "ID_PESSOA") })
@QueryClassFinder(name = "Sindicato")
@DinamycReportClass(name = "Sindicato")
public class Sindicato implements Serializable {

    // Null until Hibernate assigns it from the GEN_SINDICATO sequence on persist; equals and
    // hashCode read only this value.
    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Pessoa pessoa;
    // Managed by Hibernate as the optimistic-lock version, so application code should not set it
    // on a loaded entity.
    private Timestamp dataAtualizacao;
    private Short iniciarFeriasSabado;    
    // Field initializers run before the constructor body, so these two start at 1 along with
    // iniciarFeriasSabado, which is set in the constructor.
    private Short iniciarFeriasDomingo = 1;
    private Short iniciarFeriasFeriado = 1;
    private Double percHoraExtraFeriadoDSR;
    private TipoCalculoEvento tpHrExtraFeriadoDSR;
    private Double percHoraExtraNormal;
    private TipoCalculoEvento tpHrExtraNormal;
    private Short naoDescontarContribuicao;
    private Double percAddNoturno;
    private TipoCalculoEvento tpAddNoturno;    
    private Short mesDataBase;
    private String email;
    private String contato;
    private String codigoSindical;
	private Short sindicatoAcademico;
	
	private Short possuiBeneficioCesta;
    
    private Short possuiPagamentoRefeicao;

	private Short permitirAdmissaoFuncaoSind;
	// Child rows whose sindicato property points back here; the list is cascaded and
	// orphan-removed through getFuncoesSindicato.
	private List<ItemFuncaoSindicato> funcoesSindicato;

    // Seeds defaults for a new record: the Short flags take 0 or 1 and the three overtime/night
    // percentages 100.0. Empresa, Pessoa and dataCadastro stay null although their columns are NOT
    // NULL, so the caller must set all three before persisting or the insert fails.
    public Sindicato() {
        iniciarFeriasSabado = 1;
        percHoraExtraFeriadoDSR = 100.0;
        percHoraExtraNormal = 100.0;
        percAddNoturno = 100.0;
        naoDescontarContribuicao = 0;
        sindicatoAcademico = 1;
        possuiBeneficioCesta = 0;
        possuiPagamentoRefeicao = 0;
        permitirAdmissaoFuncaoSind = 0;
        funcoesSindicato = new ArrayList<ItemFuncaoSindicato>();
        possuiAdiantamentoSalario = 0;
        percentualAdiantamento = 0.0;
		// The later assignment decides the starting value, so permitirAdmissaoFuncaoSind leaves
		// the constructor as 1, and funcoesSindicato starts as an empty list.
		permitirAdmissaoFuncaoSind = 1;
		funcoesSindicato = new ArrayList<>();
    }
    
    // The id comes from the GEN_SINDICATO database sequence and stays null on a new object until
    // persist or flush.
    @Id
    @Column(name = "ID_SINDICATO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SINDICATO")
    @DinamycReportMethods(name = "Id. Sindicato")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // Lazy many-to-one: a loaded Sindicato may hold a Hibernate proxy here, and reading its fields
    // after the session has closed raises a lazy initialization error.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SINDICATO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    // TemporalType.DATE stores only the calendar day, so any time of day in the Date is dropped on
    // save and comes back as midnight.
    @Column(name = "data_cadastro", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // Shows the linked Pessoa's name. With no Pessoa, as on a freshly constructed record, it falls
    // back to Object's class@hash text.
    @Override
    public String toString() {
        return getPessoa() != null ? pessoa.getNome() : super.toString();
    }

    // Loaded eagerly with every Sindicato. The QueryFieldFinder entries are dotted property paths
    // starting at pessoa, so renaming a property of Pessoa, its endereco or its complemento means
    // updating the matching path here.
    @ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
            @QueryFieldFinder(field = "pessoa.nome", name = "Nome do Sindicato", length = 60),
            @QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia do Sindicato", length = 60),
            @QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
            @QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
            @QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
            @QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
            @QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
            @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
            @QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
            @QueryFieldFinder(field = "pessoa.complemento.email", name = "Email", length = 80),
            @QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80) })
    @DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_SINDICATO_PESSOA")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    // On each update Hibernate writes a new timestamp and puts the old one in the UPDATE's WHERE
    // clause. If another transaction changed the row first, no row matches and the update fails
    // with a stale-state error instead of overwriting the other change.
    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // Compares only identificador through EqualsBuilder, which treats two nulls as equal. Any two
    // unsaved Sindicato objects therefore compare equal, while saved ones are equal exactly when
    // their ids match.
    public boolean equals(Object other) {
        if (!(other instanceof Sindicato)){
        	return false;
        }
        
        Sindicato castOther = (Sindicato) other;

        if (castOther == null){
            return false;
        }

        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    // HashCodeBuilder starts at 17 and multiplies by 37: a null id gives 17*37 = 629 and id 5
    // gives 629 + 5 = 634. The value changes once persist assigns the id, so an instance added to
    // a hash-based set before saving can no longer be found there afterwards.
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    // Flag stored as a Short; the constructor and field defaults use 0 and 1, and no accessor here
    // rejects other values.
    @Column(name = "iniciar_ferias_sabado")
    @DinamycReportMethods(name = "Iniciar Ferias no Sabado")
    public Short getIniciarFeriasSabado() {
        return iniciarFeriasSabado;
    }

    public void setIniciarFeriasSabado(Short iniciarFeriasSabado) {
        this.iniciarFeriasSabado = iniciarFeriasSabado;
    }
    
    @Column(name = "iniciar_ferias_domingo")
    @DinamycReportMethods(name = "Iniciar Ferias Domingo")
	public Short getIniciarFeriasDomingo() {
		return iniciarFeriasDomingo;
	}

	public void setIniciarFeriasDomingo(Short iniciarFeriasDomingo) {
		this.iniciarFeriasDomingo = iniciarFeriasDomingo;
	}

	@Column(name = "iniciar_ferias_feriado")
	@DinamycReportMethods(name = " Iniciar Ferias Feriado")
	public Short getIniciarFeriasFeriado() {
		return iniciarFeriasFeriado;
	}

	public void setIniciarFeriasFeriado(Short iniciarFeriasFeriado) {
		this.iniciarFeriasFeriado = iniciarFeriasFeriado;
	}

	
	// Defaults to 100.0 from the constructor. The matching TipoCalculoEvento link below is a
	// separate, optional column, and nothing in this class ties the two together.
	@Column(name = "hora_extra_feriado_dsr")
	@DinamycReportMethods(name = "Hora Extra Feriado DSR")
	public Double getPercHoraExtraFeriadoDSR() {
		return percHoraExtraFeriadoDSR;
	}

	public void setPercHoraExtraFeriadoDSR(Double percHoraExtraFeriadoDSR) {
		this.percHoraExtraFeriadoDSR = percHoraExtraFeriadoDSR;
	}
	
	// Optional lazy link, since the join column has no nullable=false; callers must handle null as
	// well as an uninitialized proxy.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name="id_tp_hr_extra_fer_dsr")
	@DinamycReportMethods(name = "Evento Hora Extra Feriado")
	@ForeignKey(name = "FK_SINDICATO_TP_HR_EXTRA_FERIAD")
	public TipoCalculoEvento getTpHrExtraFeriadoDSR() {
		return tpHrExtraFeriadoDSR;
	}

	public void setTpHrExtraFeriadoDSR(TipoCalculoEvento tpHrExtraFeriadoDSR) {
		this.tpHrExtraFeriadoDSR = tpHrExtraFeriadoDSR;
	}

	@Column(name="perc_hora_extra_normal", scale=15, precision=2)
	@DinamycReportMethods(name = "Perc. Hora Extra Normal")
	public Double getPercHoraExtraNormal() {
		return percHoraExtraNormal;
	}

	public void setPercHoraExtraNormal(Double percHoraExtraNormal) {
		this.percHoraExtraNormal = percHoraExtraNormal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name="id_tp_hr_extra_normal")
	@DinamycReportMethods(name = "Tp Hora Extra Normal")
	@ForeignKey(name = "FK_SIND_TP_EVT_HR_EXTRA_NORMAL")
	public TipoCalculoEvento getTpHrExtraNormal() {
		return tpHrExtraNormal;
	}

	public void setTpHrExtraNormal(TipoCalculoEvento tpHrExtraNormal) {
		this.tpHrExtraNormal = tpHrExtraNormal;
	}
    
	// Starts at 0 from the constructor.
	@Column(name="NAO_DESCONTAR_CONT_SINDICAL")
	@DinamycReportMethods(name = "Não Descontar Contribuição Sindical")
	public Short getNaoDescontarContribuicao() {
		return naoDescontarContribuicao;
	}

	public void setNaoDescontarContribuicao(Short naoDescontarContribuicao) {
		this.naoDescontarContribuicao = naoDescontarContribuicao;
	}
	
	@Column(name="perc_add_noturno", scale=15, precision=2)
	@DinamycReportMethods(name = "Perc Add. Noturno")
	public Double getPercAddNoturno() {
		return percAddNoturno;
	}

	public void setPercAddNoturno(Double percAddNoturno) {
		this.percAddNoturno = percAddNoturno;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name="id_tp_add_noturno")
	@DinamycReportMethods(name = "Evento Add Noturno")
	@ForeignKey(name="FK_TP_ADD_NOTURNO")
	public TipoCalculoEvento getTpAddNoturno() {
		return tpAddNoturno;
	}

	public void setTpAddNoturno(TipoCalculoEvento tpAddNoturno) {
		this.tpAddNoturno = tpAddNoturno;
	}

	// Month kept as a Short with no range check in this class.
	@Column(name="mes_data_base")
	@DinamycReportMethods(name = "Mês Data Base")
	public Short getMesDataBase() {
		return mesDataBase;
	}

	public void setMesDataBase(Short mesDataBase) {
		this.mesDataBase = mesDataBase;
	}
	
	// The length limit of 40 is declared only on the column; this setter accepts longer strings
	// and leaves any rejection to the database.
	@Column(name="email", length=40)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	@Column(name="contato", length=60)
	@DinamycReportMethods(name = "Contato")
	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}
	
	@Column(name="CODIGO_SINDICAL", length=40)
	@DinamycReportMethods(name = "Codigo Sindical")
	public String getCodigoSindical() {
		return codigoSindical;
	}

	public void setCodigoSindical(String codigoSindical) {
		this.codigoSindical = codigoSindical;
	}

	@Column(name="sindicato_academico")
	@DinamycReportMethods(name="Sindicato Academico")
	public Short getSindicatoAcademico() {
		return sindicatoAcademico;
	}

	public void setSindicatoAcademico(Short sindicatoAcademico) {
		this.sindicatoAcademico = sindicatoAcademico;
	}

	@Column(name="possui_beneficio_cesta")
	@DinamycReportMethods(name="possui beneficio cesta")
	public Short getPossuiBeneficioCesta() {
		return possuiBeneficioCesta;
	}

	public void setPossuiBeneficioCesta(Short possuiBeneficioCesta) {
		this.possuiBeneficioCesta = possuiBeneficioCesta;
	}

	@Column(name="possui_pagamento_refeicao")
	@DinamycReportMethods(name="Possui Pagamento Refeição")
	public Short getPossuiPagamentoRefeicao() {
		return possuiPagamentoRefeicao;
	}

	public void setPossuiPagamentoRefeicao(Short possuiPagamentoRefeicao) {
		this.possuiPagamentoRefeicao = possuiPagamentoRefeicao;
	}	

	@Column(name = "permitir_admissao_funcao_sind")
	public Short getPermitirAdmissaoFuncaoSind() {
		return permitirAdmissaoFuncaoSind;
	}

	public void setPermitirAdmissaoFuncaoSind(Short permitirAdmissaoFuncaoSind) {
		this.permitirAdmissaoFuncaoSind = permitirAdmissaoFuncaoSind;
	}

	// The foreign key is written from ItemFuncaoSindicato.sindicato, so an item added here must
	// also have its sindicato set to this record or it is saved without the link. With
	// DELETE_ORPHAN, removing an item from the list deletes its row on flush.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "sindicato", cascade = CascadeType.ALL)
    @Cascade({ 
    	org.hibernate.annotations.CascadeType.SAVE_UPDATE, 
    	org.hibernate.annotations.CascadeType.DELETE_ORPHAN, 
    	org.hibernate.annotations.CascadeType.ALL 
    })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Funcoes Sindicato")
	public List<ItemFuncaoSindicato> getFuncoesSindicato() {
		return funcoesSindicato;
	}

	// On a loaded entity, changing the contents of the existing list is the way to go, because
	// Hibernate tracks orphan removal on the collection instance it loaded and objects when that
	// instance is dropped.
	public void setFuncoesSindicato(List<ItemFuncaoSindicato> funcoesSindicato) {
		this.funcoesSindicato = funcoesSindicato;
	}

	@Column(name="possui_adiantamento_salario")
    @DinamycReportMethods(name="Possui Adiantamento Salario")
    public Short getPossuiAdiantamentoSalario() {
        return possuiAdiantamentoSalario;
    }

    public void setPossuiAdiantamentoSalario(Short possuiAdiantamentoSalario) {
        this.possuiAdiantamentoSalario = possuiAdiantamentoSalario;
    }

    // Declared after its accessors; placement has no effect on the mapping, which comes from the
    // getters. The constructor sets it to 0.
    private Short possuiAdiantamentoSalario;

    @Column(name="percentual_add_salario", scale=15, precision=2)
    @DinamycReportMethods(name="Percentual Add Salario")
    public Double getPercentualAdiantamento() {
        return percentualAdiantamento;
    }

    public void setPercentualAdiantamento(Double percentualAdiantamento) {
        this.percentualAdiantamento = percentualAdiantamento;
    }

    // Backs the percentual_add_salario column and starts at 0.0 from the constructor.
    private Double percentualAdiantamento;
}
