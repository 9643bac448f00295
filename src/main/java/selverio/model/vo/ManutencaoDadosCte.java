/*
 * Records one maintenance change to a Cte, keeping the old and new payer (UnidadeFatCliente),
 * operation type and ConjuntoTransportador side by side, along with the owning Empresa. Saving a
 * record cascades persist, merge and save-or-update to its Cte, while the other associations are
 * only referenced. JPA uses property access because the annotations sit on the getters. The
 * Timestamp version column provides optimistic locking.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity 
@Table (name = "MANUTENCAO_DADOS_CTE")
@QueryClassFinder(name = "Manutenção Dados CTe")
@DinamycReportClass(name="Manutencao Dados CTe")
public class ManutencaoDadosCte implements Serializable {

	private Long identificador;
	
	private Cte cte;
	
	private UnidadeFatCliente tomadorAntigo;
	private UnidadeFatCliente tomadorNovo;
	
	private TipoOperacao tipoOperacaoAntigo;
	private TipoOperacao tipoOperacaoNovo;
	
	private Empresa empresa;
	
	private Date dataCadastro;

	private Timestamp dataAtualizacao;
	
	private ConjuntoTransportador conjuntoTranspAntigo;
	private ConjuntoTransportador conjuntoTranspNovo;
	
	// The id is drawn from GEN_MANUTENCAO_DADOS_CTE when the record is persisted, and it stays
	// null before then.
	@Id 
	@Column(name="ID_MANUTENCAO_DADOS_CTE")
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence") 
	@SequenceGenerator(name="sequence", sequenceName="GEN_MANUTENCAO_DADOS_CTE") 
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Id. Manutenção Dados CTe")
	public Long getIdentificador() {
		return this.identificador;
	}
	
	public void setIdentificador(Long pk) {
		this.identificador = pk;
	}

	// The JPA cascade covers persist and merge. The Hibernate @Cascade adds SAVE_UPDATE, so
	// Session.save or saveOrUpdate on this record also writes a new or changed Cte. Without it,
	// only the JPA operations would reach the Cte. The two QueryFieldFinder paths go into the
	// Cte's identificador and numero.
	@ManyToOne(targetEntity = Cte.class,fetch=FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.PERSIST })
    @Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
    @JoinColumn(name = "ID_CTE")
    @DinamycReportMethods(name="Cte")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cte.identificador", name = "Identificador CTe"), @QueryFieldFinder(field = "cte.numero", name = "Numero CTe")})
    @ForeignKey(name="FK_MANUTENCAO_DADOS_CTE_CTE")
	public Cte getCte() {
		return this.cte;
	}
	
	public void setCte(Cte value) {
		this.cte = value;
	}
	
	// Old and new payer are separate foreign keys to the same table, so one record keeps both
	// sides of the change. Nothing here requires the two values to differ, and the same holds for
	// each Antigo/Novo pair.
	@ManyToOne(targetEntity = UnidadeFatCliente.class, fetch=FetchType.LAZY) 
	@JoinColumn(name = "ID_TOMADOR_ANTIGO")
	@DinamycReportMethods(name="Tomador Antigo")
	@ForeignKey(name="FK_MANUTENCAO_DADOS_CTE_TOM_AN")
	public UnidadeFatCliente getTomadorAntigo() {
		return this.tomadorAntigo;
	}
	
	public void setTomadorAntigo(UnidadeFatCliente value) {
		this.tomadorAntigo = value;
	}
	
	@ManyToOne(targetEntity = UnidadeFatCliente.class, fetch=FetchType.LAZY) 
	@JoinColumn(name = "ID_TOMADOR_NOVO")
	@DinamycReportMethods(name="Tomador Novo")
	@ForeignKey(name="FK_MANUTENCAO_DADOS_CTE_TOM_NO")
	public UnidadeFatCliente getTomadorNovo() {
		return this.tomadorNovo;
	}
	
	public void setTomadorNovo(UnidadeFatCliente value) {
		this.tomadorNovo = value;
	}

	@ManyToOne(targetEntity = TipoOperacao.class, fetch=FetchType.LAZY) 
	@JoinColumn(name = "ID_TIPO_OPERACAO_ANTIGO")
	@DinamycReportMethods(name="Tipo Operação Antigo")
	@ForeignKey(name="FK_MANUTENCAO_DADOS_CTE_OP_ANT")
	public TipoOperacao getTipoOperacaoAntigo() {
		return this.tipoOperacaoAntigo;
	}
	
	public void setTipoOperacaoAntigo(TipoOperacao value) {
		this.tipoOperacaoAntigo = value;
	}
	
	@ManyToOne(targetEntity = TipoOperacao.class, fetch=FetchType.LAZY) 
	@JoinColumn(name = "ID_TIPO_OPERACAO_NOVO")
	@DinamycReportMethods(name="Tipo Operação Novo")
	@ForeignKey(name="FK_MANUTENCAO_DADOS_CTE_OP_NO")
	public TipoOperacao getTipoOperacaoNovo() {
		return this.tipoOperacaoNovo;
	}
	
	public void setTipoOperacaoNovo(TipoOperacao value) {
		this.tipoOperacaoNovo = value;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch=FetchType.LAZY) 
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_MANUTENCAO_DADOS_CTE_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa value) {
		this.empresa = value;
	}
	
	// TemporalType.DATE keeps only the calendar day, so any time part of the Date is dropped on
	// write and reads back as midnight of that day.
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO")
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property, this Timestamp is set by Hibernate on insert and refreshed on
	// every update. An update whose stored value no longer matches fails with an optimistic lock
	// error, so setting the value by hand interferes with that check.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name="Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Reads identificador straight from each object's field instead of through getIdentificador.
	// Ids 12 and 12 match; 12 and 13 do not.
	@Override
	public boolean equals(Object other) {
	    if ( !(other instanceof ManutencaoDadosCte) ) return false;
	    ManutencaoDadosCte castOther = (ManutencaoDadosCte) other;
	    return new EqualsBuilder()
	        .append(this.identificador, castOther.identificador)
	        .isEquals();
	}

	// Hashes the same field that equals compares, so equal records share a hash. With
	// HashCodeBuilder's defaults, an id of 12 gives 17*37+12 = 641.
	@Override
	public int hashCode() {
	    return new HashCodeBuilder()
	        .append(this.identificador)
	        .toHashCode();
	}
	
    // @Transient keeps this out of the mapping even though it follows getter naming. It returns
    // the same identifier as getIdentificador under another name.
    @Transient 
    public Long getChavePrimaria() {
            return this.identificador;
    }

    // With no fetch attribute, this ManyToOne uses the JPA default EAGER fetch, unlike the lazy
    // payer and operation-type links. The same holds for the new conjunto below.
    @ManyToOne
    @JoinColumn(name="id_conjunto_transp_antigo")
    @DinamycReportMethods(name="Conj. Tranps. Antigo")
	@ForeignKey(name="FK_MANUTENCAO_DADOS_CTE_CJ_ANTI")
    public ConjuntoTransportador getConjuntoTranspAntigo() {
        return conjuntoTranspAntigo;
    }

    public void setConjuntoTranspAntigo(ConjuntoTransportador conjuntoTranspAntigo) {
        this.conjuntoTranspAntigo = conjuntoTranspAntigo;
    }

    @ManyToOne
    @JoinColumn(name="id_conjunto_transp_novo")
    @DinamycReportMethods(name="Conj. Tranps. Novo")
	@ForeignKey(name="FK_MANUTENCAO_DADOS_CTE_CJ_NOVO")
    public ConjuntoTransportador getConjuntoTranspNovo() {
        return conjuntoTranspNovo;
    }

    public void setConjuntoTranspNovo(ConjuntoTransportador conjuntoTranspNovo) {
        this.conjuntoTranspNovo = conjuntoTranspNovo;
    }
	
	
	
}
