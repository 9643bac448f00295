/*
 * Maps one row of the COLETA table as a JPA/Hibernate entity, read and written through its
 * annotated getters so the provider uses property access. Each reading belongs to a company, an
 * equipment item and a control-point type. Readings form a chain through ID_COLETA_ANTERIOR: the
 * later reading holds that column, and the earlier one sees the link through the inverse
 * coletaPosterior side. Identity for equals and hashCode rests only on the generated key. The
 * getters also carry the DinamycReportMethods and QueryFieldsFinder labels.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint allows only one row per combination of equipment, reading number and
 * control-point type, so saving a second reading with the same three values fails at insert.
 */
@Entity
@Table(name = "COLETA", uniqueConstraints= @UniqueConstraint(columnNames={"ID_ATIVO", "NUMERO_COLETA", "ID_TIPO_PONTO_CONTROLE"}, name = "UNQ1_COLETA"))
@QueryClassFinder(name = "Coleta")
@DinamycReportClass(name = "Coleta")
public class Coleta implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataHoraColeta;
	private Long numeroColeta;
	// Both start at 0, so a new reading has numbers rather than null until set; a loaded row
	// replaces them with the stored column values, which may be null since the columns are
	// nullable.
	private Integer valorColeta = 0;
	private Integer valorAcumulado = 0;
	private String descricao;
	
	private Equipamento ativo;
	private Coleta coletaAnterior;
	private Coleta coletaPosterior;
	private TipoPontoControle tipoPontoControle;
	
	// The key comes from the GEN_COLETA sequence when the entity is persisted, so it stays null on
	// a new instance until then.
	@Id
	@Column(name = "ID_COLETA", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COLETA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// Lazy, so the company is a proxy loaded on first access, which needs an open session; it must
	// be set before insert because ID_EMPRESA is non-null.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@ForeignKey(name="FK_coleta_empresa")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// TemporalType.DATE stores only the day, so any time part set here is lost after a reload.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Column(name = "DATA_HORA_COLETA")
	@DinamycReportMethods(name = "Data Hora Coleta")
	public Timestamp getDataHoraColeta() {
		return dataHoraColeta;
	}
	public void setDataHoraColeta(Timestamp dataHoraColeta) {
		this.dataHoraColeta = dataHoraColeta;
	}
	
	@Column(name = "VALOR_COLETA")
	@DinamycReportMethods(name = "Valor Coleta")
	public Integer getValorColeta() {
		return valorColeta;
	}
	public void setValorColeta(Integer valorColeta) {
		this.valorColeta = valorColeta;
	}
	
	@Column(name = "VALOR_ACUMULADO")
	@DinamycReportMethods(name = "Valor Acumulado")
	public Integer getValorAcumulado() {
		return valorAcumulado;
	}
	public void setValorAcumulado(Integer valorAcumulado) {
		this.valorAcumulado = valorAcumulado;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO")
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name="FK_coleta_ativo")
	public Equipamento getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Equipamento ativo) {
		this.ativo = ativo;
	}
	
	// Owning side of the chain: this column points at the earlier reading, and only this side is
	// written to the database.
	@ManyToOne(targetEntity = Coleta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLETA_ANTERIOR")
	@DinamycReportMethods(name = "Coleta Anterior")
	@ForeignKey(name="FK_coleta_col_anterior")
	public Coleta getColetaAnterior() {
		return coletaAnterior;
	}
	public void setColetaAnterior(Coleta coletaAnterior) {
		this.coletaAnterior = coletaAnterior;
	}
	
	// Inverse side mapped by coletaAnterior: it is filled from the row whose ID_COLETA_ANTERIOR
	// points at this one. Setting it alone changes nothing in the database, so set coletaAnterior
	// on the later reading instead.
	@OneToOne(mappedBy = "coletaAnterior", targetEntity = Coleta.class)
	@DinamycReportMethods(name = "Coleta Anterior")
	public Coleta getColetaPosterior() {
		return coletaPosterior;
	}
	public void setColetaPosterior(Coleta coletaPosterior) {
		this.coletaPosterior = coletaPosterior;
	}
	
	@Column(name = "NUMERO_COLETA")
	@DinamycReportMethods(name = "Numero Coleta")
	public Long getNumeroColeta() {
		return numeroColeta;
	}
	public void setNumeroColeta(Long numeroColeta) {
		this.numeroColeta = numeroColeta;
	}
	
	// Part of the unique key together with ativo and numeroColeta.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
	@ForeignKey(name="FK_coleta_tipo_ponto_cont")
	public TipoPontoControle getTipoPontoControle() {
		return tipoPontoControle;
	}
	public void setTipoPontoControle(TipoPontoControle tipoPontoControle) {
		this.tipoPontoControle = tipoPontoControle;
	}
	
	// Holds up to 500 characters; this text is what toString returns, as is.
	@Column(name = "DESCRICAO", length=500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
    public String toString() {
        return descricao; 
    }


	@Override
    public boolean equals( final Object other ) {

        // instanceof also accepts Hibernate proxy subclasses and rejects null.
        if ( !( other instanceof Coleta ) ) {
            return false;
        }

        Coleta castOther = ( Coleta ) other;

        // Compares only the keys, through the getters so lazy proxies resolve; two unsaved
        // instances both have a null key and therefore compare equal.
        return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
    }

    @Override
    public int hashCode() {

        // Hashing the key alone keeps this consistent with equals, but the value changes once the
        // key is assigned, so an instance put in a hash set before persisting may not be found
        // there afterwards.
        return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
    }
}
