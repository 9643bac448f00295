/*
 * Maps a stock data-collector batch in coletor_dados_estoque: a header with company, dates, a
 * description and a close-and-process flag, owning a list of ItemColetorDadosEstoque rows. Saves,
 * updates and deletes of the header cascade to its items, and items dropped from the list are
 * deleted. Optimistic locking runs on the DATA_ATUALIZACAO timestamp. Equality uses the generated
 * key once both sides have one, and object identity before that.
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

import javax.persistence.Column;
import javax.persistence.Entity;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="coletor_dados_estoque")
@QueryClassFinder(name = "Coletor Dados Estoque")
@DinamycReportClass(name = "Coletor Dados Estoque")
public class ColetorDadosEstoque implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private Date dataAcerto;
	/**
	 * Starts at 0 for a new batch; nothing in this class reads or changes it after that.
	 */
	private Short fecharEProcessar = 0;
	/**
	 * Starts as an empty list so items can be added before the first save; on load Hibernate puts
	 * its own collection here.
	 */
	private List<ItemColetorDadosEstoque> itemColetorDadosEst = new ArrayList<ItemColetorDadosEstoque>();
	
	@Id
	@Column(name = "ID_coletor_dados_estoque", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_coletor_dados_estoque")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * A ManyToOne is eager by default, so the company is loaded with each batch; the join column
	 * is nullable here.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_coletor_dados_est_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro")})
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Version column: Hibernate sets it on each update and adds it to the update's WHERE clause,
	 * so saving a stale copy fails with a stale-state error instead of overwriting newer data;
	 * callers should not set it themselves.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column(name="DESCRICAO", length=100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Because of mappedBy, the item's coletorDadosEstoque reference writes the foreign key, so
	 * each added item must point back to this batch. With delete-orphan, change this list in
	 * place; replacing it with a new list on a managed entity makes Hibernate fail at flush.
	 */
	@OneToMany(mappedBy="coletorDadosEstoque")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	public List<ItemColetorDadosEstoque> getItemColetorDadosEst() {
		return itemColetorDadosEst;
	}

	public void setItemColetorDadosEst(List<ItemColetorDadosEstoque> itemColetorDadosEst) {
		this.itemColetorDadosEst = itemColetorDadosEst;
	}

	@Override
    public boolean equals( final Object other ) {
        if ( !( other instanceof ColetorDadosEstoque ) ) {
            return false;
        }
        ColetorDadosEstoque castOther = ( ColetorDadosEstoque ) other;

        // Until both sides have a key, fall back to identity, so two unsaved batches are equal
        // only if they are the same object.
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
        	return super.equals(other);
        }
        return new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
    }

    @Override
    public int hashCode() {

        // A null key always hashes to the same constant, which agrees with the identity fallback;
        // the value changes once the key is assigned.
        return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
    }
    
    /**
     * TemporalType.DATE keeps only the day part of the settlement date.
     */
    @Column(name = "DATA_acerto")
	@DinamycReportMethods(name = "Data Acerto")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAcerto", name = "Data Acerto")})
	public Date getDataAcerto() {
		return dataAcerto;
	}

	public void setDataAcerto(Date dataAcerto) {
		this.dataAcerto = dataAcerto;
	}
	
	@Column(name = "fechar_e_processar")
	@DinamycReportMethods(name = "Fechar e processar dados")
	public Short getFecharEProcessar() {
		return fecharEProcessar;
	}

	public void setFecharEProcessar(Short fecharEProcessar) {
		this.fecharEProcessar = fecharEProcessar;
	}

}
