/*
 * Persistent record of an objective evidence entry, mapped to EVIDENCIA_OBJETIVA with a unique
 * CODIGO and an optional Empresa. Its getters carry both the column mapping and the annotations
 * that expose each property to the query finder and the dynamic report builder, so hiding a
 * property from search or reports is done there. Equality and hashing rest on the generated
 * identifier once the row has one, and toString renders the code as a dotted label.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="EVIDENCIA_OBJETIVA", uniqueConstraints={@UniqueConstraint(name="UNQ1_EVIDENCIA_OBJETIVA_CODIGO", columnNames="CODIGO")})
@QueryClassFinder (name = "Evidencia Objetiva")
@DinamycReportClass(name="Evidencia Objetiva")
public class EvidenciaObjetiva implements Serializable{
    
	// Null until the entity is persisted; the value then comes from the GEN_EVIDENCIA_OBJETIVA
	// sequence and drives equals and hashCode.
	private Long identificador;
	private String codigo;
	// Defaults to 0, so a new record stores 0 in TIPO_EVIDENCIA_OBJETIVA unless a type is set
	// before saving.
	private Short tipoEvidenciaObjetiva = 0;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private Empresa empresa;
	
    @Id
    @Column(name="ID_EVIDENCIA_OBJETIVA", nullable=false)
    @GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
    @SequenceGenerator(name="sequence", sequenceName="GEN_EVIDENCIA_OBJETIVA")
    @QueryFieldsFinder (fields={ @QueryFieldFinder(name="Identificador", field="identificador") })
    @DinamycReportMethods(name="Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // Only the date part is stored, so any time of day set here is lost after a reload.
    @Temporal(TemporalType.DATE)
    @Column(name="DATA_CADASTRO")
    @DinamycReportMethods(name="Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // Serves as the optimistic-lock version: the persistence provider writes a new timestamp on
    // each update and rejects an update whose loaded timestamp no longer matches the row.
    @Version
    @Column(name="DATA_ATUALIZACAO")
    @DinamycReportMethods(name="Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name="DESCRICAO", length=50)
    @QueryFieldsFinder (fields={ @QueryFieldFinder(name="Descricao", field="descricao") })
    @DinamycReportMethods(name="Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    
    // The column takes up to 10 characters and must be unique across all rows; toString formats
    // only the first six.
    @Column(name="CODIGO", length=10)
    @QueryFieldsFinder (fields={ @QueryFieldFinder(name="Código", field="codigo") })
    @DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@Column(name="TIPO_EVIDENCIA_OBJETIVA")
	@DinamycReportMethods(name="Tipo Evidencia Objetiva")
	public Short getTipoEvidenciaObjetiva() {
		return tipoEvidenciaObjetiva;
	}

	public void setTipoEvidenciaObjetiva(Short tipoEvidenciaObjetiva) {
		this.tipoEvidenciaObjetiva = tipoEvidenciaObjetiva;
	}
	
	// No fetch type is given, and a JPA many-to-one defaults to eager loading, so reading an
	// evidence also reads its Empresa.
	@ManyToOne
    @JoinColumn(name="ID_EMPRESA")
    @QueryFieldsFinder (fields={ @QueryFieldFinder(name="Empresa", field="empresa") })
    @DinamycReportMethods(name="Empresa")
    @ForeignKey(name="FK_EVIDENCIA_OBJETIVA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public String toString() {
		// toString assumes codigo holds at least six characters and splits it into three
		// two-character groups joined by dots, followed by the description; for example "010203"
		// with descricao "Teste" gives "01.02.03 - Teste". A null codigo or one shorter than six
		// characters is shown as it is.
		if (codigo == null || codigo.length() < 6) {
			return codigo + " - " + descricao;
		}
		return codigo.substring(0,2)+"."+codigo.substring(2,4)
				+"."+codigo.substring(4,6)+" - "+descricao;
	}

	@Override
    public boolean equals(Object other) {
        if (!(other instanceof EvidenciaObjetiva)) return false;
        EvidenciaObjetiva castOther = (EvidenciaObjetiva) other;
        // Identifiers decide equality only when both sides have one; otherwise it falls back to
        // Object identity, so two unsaved instances with the same codigo are not equal.
        if(this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier, in line with equals when both identifiers are set; every
        // instance without one gets the same constant hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
